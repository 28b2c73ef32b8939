import ca.fa.utility.Context;
import ca.fa.utility.ContextLoader;
import ca.fa.utility.Settings;

/**
 * A short example of the library: loads a context, resolves an alias, and expands a template with a parameter and a
 * property from the file that the environment variable EXAMPLE_CFG names.
 */
public class Example {

    /**
     * Runs the example.
     *
     * @param args The path to the context file.
     * @throws Exception If the context file or the properties file cannot be read.
     */
    public static void main(String[] args) throws Exception {
        // The first argument is required; running with none fails before anything loads.
        Context context = ContextLoader.load(args[0]);
        System.out.println("tags: " + context.allTagNames());
        // Rubirc is an alias, so this prints the tag name it maps to.
        System.out.println("Rubirc is " + context.getTagName("Rubirc"));
        // #{0} takes "reader"; ${city} is read from the file EXAMPLE_CFG names.
        System.out.println(Settings.toStringf("EXAMPLE_CFG", "Hello #{0}, from ${city}.", "reader"));
    }
}
