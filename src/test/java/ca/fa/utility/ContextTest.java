/*
 * Loads the test context into a field and checks three things: the collections it returns are
 * copies, Java serialization keeps its tags and aliases, and toString yields JSON that lists each
 * tag in file order. JUnit by default makes a new test instance for each test method, so each test
 * gets a freshly loaded context.
 */
package ca.fa.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Tests of a loaded context: copies, serialization and its JSON description.
 */
public class ContextTest {

    private final Context context = load();

    /**
     * A field initializer cannot throw the checked IOException, so it is wrapped; a failed load
     * then stops the test before any assertion runs.
     */
    private static Context load() {
        try {
            return ContextLoader.load("src/test/resources/context.json");
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    public void returnedCollectionsAreCopies() {
        // Clearing what these calls return must leave the context intact: the reads that follow
        // still see three tags and the alias that resolves "Rubirc" to "Rubisc".
        this.context.allTagNames().clear();
        this.context.getAliasMap().clear();

        assertEquals(3, this.context.allTagNames().size());
        assertEquals("Rubisc", this.context.getTagName("Rubirc"));
    }

    @Test
    public void serializesWithTagsAndAliases() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this.context);
        }
        Context copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (Context) in.readObject();
        }

        // Tags are compared as ordered lists, so the copy must keep the tag order; the alias maps
        // are compared with Map equality.
        assertEquals(List.copyOf(this.context.allTagNames()), List.copyOf(copy.allTagNames()));
        assertEquals(this.context.getAliasMap(), copy.getAliasMap());
    }

    @Test
    public void toStringIsJsonWithEveryTag() {
        // toString must parse as a JSON object holding "name" and a "tags" array whose entries
        // give each tag's name in file order.
        JSONObject json = new JSONObject(this.context.toString());
        JSONArray tags = json.getJSONArray("tags");

        assertEquals("Vlang", json.getString("name"));
        assertEquals(3, tags.length());
        assertEquals("Rubisc", tags.getJSONObject(0).getString("name"));
        assertEquals("Influential", tags.getJSONObject(1).getString("name"));
        assertEquals("Branch", tags.getJSONObject(2).getString("name"));
    }
}
