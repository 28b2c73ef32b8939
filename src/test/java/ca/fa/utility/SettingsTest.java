/*
 * Checks Settings template expansion and property lookup against the test properties file, where
 * "greeting" is hello and "name" is world.
 */
package ca.fa.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Tests of template expansion and property reading. Surefire sets UTILITY_TEST_CFG and ATCFGPTH to the test
 * properties file; UTILITY_TEST_UNSET is never set.
 */
public class SettingsTest {

    @Test
    public void toStringfAppliesAllReplacements() throws IOException {
        // Trace: #{0} becomes the argument "x", E{UTILITY_TEST_CFG} becomes that variable's value,
        // ${UTILITY_TEST_CFG}{greeting} reads greeting from the file that variable names, and
        // ${name} reads name from the file of the first argument's variable.
        String result = Settings.toStringf("UTILITY_TEST_CFG",
                "#{0} E{UTILITY_TEST_CFG} ${UTILITY_TEST_CFG}{greeting} ${name}", "x");

        assertEquals("x " + System.getenv("UTILITY_TEST_CFG") + " hello world", result);
    }

    @Test
    public void toStringfWithoutVariableLeavesPlainProperty() throws IOException {
        // When no variable is given, ${name} is left as literal text while #{0} is still replaced.
        assertEquals("x ${name}", Settings.toStringf("#{0} ${name}", new Object[]{"x"}));
    }

    @Test
    public void toStringfFailures() {
        // Each case throws IOException: an index beyond the single argument, an unset variable,
        // and a key that the file lacks.
        assertThrows(IOException.class, () -> Settings.toStringf("UTILITY_TEST_CFG", "#{1}", "x"));
        assertThrows(IOException.class, () -> Settings.toStringf("UTILITY_TEST_CFG", "${UTILITY_TEST_UNSET}{name}", "x"));
        assertThrows(IOException.class, () -> Settings.toStringf("UTILITY_TEST_CFG", "${missing}", "x"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void readsProperties() throws IOException {
        assertEquals("hello", Settings.getProperty("UTILITY_TEST_CFG", "greeting"));
        // The deprecated one-argument form finds the value without being given a variable.
        assertEquals("world", Settings.getProperty("name"));
        assertTrue(Settings.hasProperty("UTILITY_TEST_CFG", "name"));
        assertFalse(Settings.hasProperty("UTILITY_TEST_CFG", "missing"));
        // An unset variable makes hasProperty return false, whereas toStringf throws in that case.
        assertFalse(Settings.hasProperty("UTILITY_TEST_UNSET", "name"));
    }
}
