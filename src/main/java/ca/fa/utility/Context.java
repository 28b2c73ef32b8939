package ca.fa.utility;

import ca.fa.utility.collections.SimpleCollection;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 *
 * A class representing a XML tag element. The class associates a tag name with a list of attribute names that can be used to
 * identify the unique number associated with this parameter. Also, the class saves the attribute name where a sentence can be
 * attached.
 *
 */
public class Context implements Serializable {

    private static final long serialVersionUID = 1L; //Parameter used to serialize objects of this class
    private SimpleCollection<String> tagNames = new SimpleCollection<>(); //The possible names of the field/tag
    private SimpleCollection<String> excludedTags = new SimpleCollection<>();
    /**
     * Maps each accepted tag name to its canonical tag name. Adding an existing key replaces its
     * target.
     */
    private HashMap<String, String> alias = new HashMap<>(); //ex: <Rubirc, Rubisc> or <Branch, Branch>
    private HashMap<String, String> lemmaAttribute = new HashMap<>(); //ex: <Influential, insth="true"> or <Environment, sozi_fstr="3">
    private String linkAttribute; //ex: "Vbeleg"
    private String idAttribute;
    private String name; //Vlang or Verfas

    /**
     * Creates a new dictionary object. This object is used to extract from a XML document the text and references associated
     * with a specific XML tag.
     */
    public Context() {
        this.name = "not set";
    }

    /**
     * Creates a new dictionary object. This object is used to extract from a XML document the text and references associated
     * with a specific XML tag.
     *
     * @param name The name of the context.
     */
    public Context(String name) {
        this.name = name;
    }

    /**
     * Returns the dictionary name.
     *
     * @return The name of the dictionary.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Adds a new tag to the dictionary.
     *
     * @param name The name of the xml tag.
     */
    public void addElementName(String name) {
        this.tagNames.add(name);
    }

    /**
     * Places a tag in the list of excluded tags.
     *
     * @param tagName The name of the tag to exclude.
     */
    public void addExcludedTag(String tagName) {
        this.excludedTags.add(tagName);
    }

    /**
     * Resolves an alias to its canonical tag name. A name with no alias entry is returned
     * unchanged, so unknown tags pass through rather than yielding null.
     */
    public String getTagName(String tagAlias) {
        if (this.alias.containsKey(tagAlias)) {
            return this.alias.get(tagAlias);
        } else {
            return tagAlias;
        }
    }

    /**
     * Returns a fresh collection, so callers can change the result without touching this context.
     */
    public Collection<String> allTagNames() {
        SimpleCollection<String> rvalue = new SimpleCollection<>();

        rvalue.addAll(this.tagNames);
        return rvalue;
    }

    /**
     * Only the alias keys are returned. Canonical names appear here only when they were also added
     * as aliases of themselves, as ContextLoader does.
     */
    public Collection<String> allTagAlias() {
        SimpleCollection<String> rvalue = new SimpleCollection<>();

        rvalue.addAll(this.alias.keySet());
        return rvalue;
    }

    public Collection<String> excludedTags() {
        SimpleCollection<String> rvalue = new SimpleCollection<>();

        rvalue.addAll(this.excludedTags);
        return rvalue;
    }

    /**
     * A copy, so edits by the caller do not reach the alias table.
     */
    public HashMap<String, String> getAliasMap() {
        return new HashMap<>(this.alias);
    }

    /**
     * Adds a new alias to the context
     *
     * @param from The current name of a tag object
     * @param to The name to set to that object
     */
    public void addAlias(String from, String to) {
        this.alias.put(from, to);
    }

    public HashMap<String, String> getLemmaAttributes() {
        return new HashMap<>(this.lemmaAttribute);
    }

    /**
     * Returns null for a tag with no lemma attribute.
     */
    public String getLemmaAttribute(String tagName) {
        return this.lemmaAttribute.get(tagName);
    }

    public void addLemmaAttribute(String tagName, String attrName) {
        this.lemmaAttribute.put(tagName, attrName);
    }

    /**
     * Returns the name of the attribute where the link is stored.
     *
     * @return The name of the same.
     */
    public String getLinkAttribute() {
        return this.linkAttribute;
    }

    /**
     * Sets the name of the attribute where the link is stored.
     *
     * @param linkAttribute The name of the attribute.
     */
    public void setLinkAttribute(String linkAttribute) {
        this.linkAttribute = linkAttribute;
    }

    /**
     * Returns the name of the attribute where the id is stored.
     *
     * @return The name of the same.
     */
    public String getIdAttribute() {
        return this.idAttribute;
    }

    /**
     * Sets the name of the attribute where the id is stored.
     *
     * @param idAttribute The name of the attribute.
     */
    public void setIdAttribute(String idAttribute) {
        this.idAttribute = idAttribute;
    }

    /**
     * Only the name, the two attribute names and the tag names are written. Aliases, lemma
     * attributes and excluded tags are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{\n");
        builder.append("\t\"name\": \"").append(this.name).append("\",\n");
        builder.append("\t\"linkAttribute\": \"").append(this.linkAttribute).append("\",\n");
        builder.append("\t\"idAttribute\": \"").append(this.idAttribute).append("\",\n");
        builder.append("\t\"tags\": [\n");
        int count = 0;
        for (String string : this.tagNames) {
            builder.append("\t\t{\n");
            builder.append("\t\t\t\"name\": \"").append(string).append("\"\n");
            // Pre-incrementing count puts a comma after every entry except the last. With three
            // tags, count reaches 3 on the third entry and equals size, so that entry ends with a
            // bare newline.
            builder.append("\t\t}").append(++count < this.tagNames.size() ? ",\n" : "\n");

        }
        builder.append("\t]\n");
        builder.append("}\n");
        return builder.toString();
    }

}
