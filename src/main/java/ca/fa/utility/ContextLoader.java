package ca.fa.utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContextLoader {

    private static final long serialVersionUID = 1L;

    private ContextLoader() {

    }

    /**
     * Loads a context from a file saved in json format.
     * 
     * @param filename The full path to the <i>context</i> file including the file extension.
     * @return A context object constructed from a file.
     * @throws IllegalArgumentException Declared for callers; not thrown directly by this method.
     * @throws IOException Method throws this exception if the file does not exist or cannot be read.
     */
    public static Context load(String filename) throws IllegalArgumentException, IOException {
        // A null path fails with NullPointerException rather than an IOException.
        if (filename == null) {
            throw new NullPointerException("Parameter 'fullpath' is null");
        }

        if (filename.isEmpty()) {
            throw new FileNotFoundException("Parameter 'fullpath' is empty");
        }

        if (!(new File(filename).exists())) {
            throw new FileNotFoundException("File '" + filename + "' not found");
        }

        File file = new File(filename);
        // The existence check above gives a clear message for a missing path. A file that still
        // cannot be opened here is reported with its path by the catch below.
        try (FileReader fileReader = new FileReader(file)) {
            JSONTokener jst = new JSONTokener(fileReader);
            JSONObject root = new JSONObject(jst);

            // name, tags, linkAttribute and idAttribute are required here, and excludedTags below.
            // A missing key or wrong type makes the JSON library throw an unchecked JSONException.
            // Each tag's alias and lemmaAttribute are optional.
            Context context = new Context(root.getString("name"));
            JSONArray tags = root.getJSONArray("tags");

            
            context.setLinkAttribute(root.getString("linkAttribute"));
            context.setIdAttribute(root.getString("idAttribute"));

            for (int i = 0; i < tags.length(); i++) {
                String name = tags.getJSONObject(i).getString("name");
   
                context.addElementName(name);
                //Every tag name is also an alias of itself
                context.addAlias(name, name);

                if (tags.getJSONObject(i).has("alias")) {

                    JSONArray alias = tags.getJSONObject(i).getJSONArray("alias");

                    for (int j = 0; j < alias.length(); j++) {
                        // Each alias maps to this tag's name. If two tags list the same alias, the
                        // later tag wins because the map entry is replaced.
                        context.addAlias(alias.getString(j), name);
                    }
                }

                if (tags.getJSONObject(i).has("lemmaAttribute")) {
                    String lemmaAtribute = tags.getJSONObject(i).getString("lemmaAttribute");
                    context.addLemmaAttribute(name, lemmaAtribute);
                }

            }

            JSONArray excluded = root.getJSONArray("excludedTags");

            for (int i = 0; i < excluded.length(); i++) {
                context.addExcludedTag(excluded.getString(i));
            }

            return context;
        } catch (FileNotFoundException ex) {
            throw new FileNotFoundException("The following file was not found: '" + filename + "'");
        }
    }

}
