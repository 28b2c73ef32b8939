/*
 * Checks that ContextLoader.load reads the test JSON file into a Context whose name, link and id
 * attributes, tags, aliases, lemma attribute and excluded tags match the file, and that an empty
 * or absent path fails with FileNotFoundException.
 */
package ca.fa.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of loading a context from a json file.
 */
public class ContextLoaderTest {

    @Test
    public void loadsContextFile() throws IOException {
        Context context = ContextLoader.load("src/test/resources/context.json");

        assertEquals("Vlang", context.getName());
        assertEquals("Vbeleg", context.getLinkAttribute());
        assertEquals("id", context.getIdAttribute());
        // The tag names are compared as lists, so the context must keep the tags in file order;
        // List.copyOf lets any returned collection type be compared.
        assertEquals(List.of("Rubisc", "Influential", "Branch"), List.copyOf(context.allTagNames()));
        assertEquals("Rubisc", context.getTagName("Rubirc"));
        assertEquals("Branch", context.getTagName("Branch"));
        // A name that is neither a tag nor an alias is expected back unchanged, not null.
        assertEquals("Unknown", context.getTagName("Unknown"));
        assertEquals("insth", context.getLemmaAttribute("Influential"));
        assertEquals(List.of("note"), List.copyOf(context.excludedTags()));
    }

    @Test
    public void emptyOrMissingFileIsNotFound() {
        // An empty path must give the same FileNotFoundException as a missing file, not some other
        // error.
        assertThrows(FileNotFoundException.class, () -> ContextLoader.load(""));
        assertThrows(FileNotFoundException.class, () -> ContextLoader.load("src/test/resources/missing.json"));
    }
}
