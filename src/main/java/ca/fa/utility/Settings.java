package ca.fa.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Static class that loads an environment variable so that a program can load 
 * properties in a file.
 *
 */
public class Settings {

    /**
     * Names the environment variable whose file is read by the deprecated single-argument
     * getProperty.
     */
    @Deprecated
    private static String varName = "ATCFGPTH"; //by default

    private Settings() {

    }

    /**
     * Obtains a property value. This method uses the default environment variable name.
     *
     * @param property The name of the property whose value we wish to know.
     * @return The value of the property.
     * @throws java.io.IOException If the property does not exist.
     *
     * @deprecated
     */
    @Deprecated
    public static String getProperty(String property) throws IOException {
        return getProperty(Settings.varName, property);
    }
    
    /**
     * Builds a string using the input parameters as replacement values for direct input and the values of properties 
     * saved inside configuration files. 
     * <p>
     * The following replacement actions are applied in order, each on the result of the previous one:
     * <ol>
     * <li>The syntax <code>"#{x}"</code>, where <code>x</code> is a number, is replaced by <code>param[x]</code>. An
     * <code>IOException</code> is thrown if the index is out of range.
     * <li>The syntax <code>"E{x}"</code> is replaced by the value of the environment variable <code>x</code>, or by the
     * empty string if that variable is not set.
     * <li>The syntax <code>"${x}{y}"</code> is replaced by the value of property <code>y</code> in the file whose path is
     * held by the environment variable <code>x</code>.
     * <li>The syntax <code>"${y}"</code> is replaced by the value of property <code>y</code> in the file whose path is
     * held by the environment variable <code>envVar</code>.
     * </ol>
     * An <code>IOException</code> is thrown if a needed environment variable, configuration file or property does not
     * exist.
     * 
     * @param envVar The name of the environment variable that points to the configuration file.
     * @param option The command in its unrefined form.
     * @param param
     * @return
     * @throws IOException
     */
    public static String toStringf(String envVar, String option, Object... param) throws IOException {
        // The order matters. Parameters go first, so a parameter value that itself contains E{..}
        // or ${..} tokens is expanded by the later steps. Environment values are likewise expanded
        // by the property steps. Step 3 must run before step 4: "${x}{y}" also starts with "${x}",
        // so step 4 alone would read property x from envVar's file and leave "{y}" behind.
        String r1 = Settings.toStringf1(option, param);
        String r2 = Settings.toStringf2(r1);
        String r3 = Settings.toStringf3(r2);
        String r4 = Settings.toStringf4(envVar, r3);

        return r4;
    }
    /**
     * Builds a string using the input parameters as replacement values for direct input and the values of properties 
     * saved inside configuration files. 
     * <p>
     * This method is identical to <code>toStringf(String, String, Object...)</code> but does not perform step 4, the
     * replacement of <code>"${y}"</code>.
     * 
     * @param option
     * @param params
     * @return
     * @throws IOException 
     */
    public static String toStringf(String option, Object... params) throws IOException {
        String r1 = Settings.toStringf1(option, params);
        String r2 = Settings.toStringf2(r1);
        String r3 = Settings.toStringf3(r2);

        return r3;
    }

    /**
     * Path Replacement. This method insert parameter values inside a string variable. 
     * <p>
     * The syntax #{x} represents a substring which is replaced by params[x]. An exception is thrown
     * if x is out of bounds.
     * 
     * @param option
     * @param params
     * @return
     * @throws IOException 
     */
    private static String toStringf1(String option, Object... params) throws IOException {

        String regex = "#[{][0-9]{1,256}+[}]";
        // Splitting at a look-behind and a look-ahead of the token keeps each token as its own
        // element beside the surrounding text. For example, "a#{1}b" splits into "a", "#{1}" and
        // "b". The repeat count is bounded because a Java look-behind needs a known maximum
        // length.
        String[] split = option.split("((?<=" + regex + ")|(?=" + regex + "))");

        StringBuilder builder = new StringBuilder();

        for (String s : split) {
            if (s.startsWith("#{") && s.endsWith("}")) {
                String sub = s.substring(2, (s.length() - 1));
                // A digit run too large for an int makes parseInt throw NumberFormatException, not
                // IOException.
                int index = Integer.parseInt(sub);

                if (index < 0 || index >= params.length) {
                    throw new IOException("variable index out of range");
                }

                // Uses toString, so with params {"x", 7} the option "#{1}-#{0}" becomes "7-x".
                builder.append(params[index].toString());
            } else {
                builder.append(s);
            }

        }

        return builder.toString();
    }

    /**
     * Environment Variable Replacement. The syntax E{x} represents a substring which is replaced
     * by the value of the environment variable x, or by the empty string if that variable is not set.
     * An empty name E{} is removed.
     *
     * @param option
     * @return
     * @throws IOException 
     */
    private static String toStringf2(String option) throws IOException {

        String regex = "[E][{][A-Za-z0-9._-]{0,256}+[}]";
        String[] split = option.split("((?<=" + regex + ")|(?=" + regex + "))");

        StringBuilder builder = new StringBuilder();

        for (String s : split) {

            if (s.startsWith("E{") && s.endsWith("}")) {
                String pName = s.substring(2, (s.length() - 1));

                //get environment variable
                if (pName.isEmpty() == false) {
                    // An unset variable yields an empty string here, never an exception.
                    String property = Settings.getEnvironmentVariable(pName);
                    builder.append(property);
                }
            } else {
                builder.append(s);
            }
        }

        return builder.toString();
    }

    /**
     * Property Replacement. Note that this function uses ${p1}{p2} to replace
     * strings with property files located using environment variables. p1 is the
     * name of the environment variable while p2 is the name of the property.
     *
     * @param option
     * @return
     */
    private static String toStringf3(String option) throws IOException {
        String regex = "[$][{][^}]{0,256}+[}][{][A-Za-z0-9._-]{0,256}+[}]";
        String[] split = option.split("((?<=" + regex + ")|(?=" + regex + "))");

        StringBuilder builder = new StringBuilder();

        for (String s : split) {
            if (s.startsWith("${") && s.endsWith("}") && s.contains("}{")) {
                String pName = s.substring(2, (s.length() - 1));

                //Assume property file envName, and search for property.
                String[] split1 = pName.split("[}][{]", -1);
                // The regex allows no '}' in the first part and no brace in the second, so the
                // split above yields exactly two parts. The -1 limit keeps an empty property name:
                // "x}{" splits into "x" and "", where the default limit would leave one element.
                builder.append(Settings.getProperty(split1[0], split1[1]));

            } else {
                builder.append(s);
            }
        }
        return builder.toString();
    }

    /**
     * Property Replacement. Note that this function uses ${p} to replace strings
     * with the value of property p in the file pointed to by envVar.
     *
     * @param envVar
     * @param option
     * @return
     */
    private static String toStringf4(String envVar, String option) throws IOException {

        String regex = "[$][{][A-Za-z0-9._-]{0,256}+[}]";
        String[] split = option.split("((?<=" + regex + ")|(?=" + regex + "))");

        StringBuilder builder = new StringBuilder();

        for (String s : split) {

            if (s.startsWith("${") && s.endsWith("}")) {
                String pName = s.substring(2, (s.length() - 1));

                // A token with an empty property name is dropped without a lookup, and so is every
                // token when envVar is empty.
                if (!envVar.isEmpty() && !pName.isEmpty()) {
                    builder.append(Settings.getProperty(envVar, pName));
                }

            } else {
                builder.append(s);
            }

        }

        return builder.toString();
    }

    /**
     * Returns a property value.
     *
     * @param envVar The name of the environment variable that holds the path to the property file. Throws an exception 
     * if it is not set.
     * @param pName The name of the property whose value you want to obtain.
     * @return
     * @throws IOException
     */
    public static String getProperty(String envVar, String pName) throws IOException {
        Properties properties = Settings.getPropertiesEV(envVar);
        String value = properties.getProperty(pName);

        // A property that is present with an empty value is treated as missing and throws.
        if (value == null || value.isEmpty()) {
            Map<String, String> env = System.getenv();

            throw new IOException("Property '" + pName + "' does not exist in file " + env.get(envVar));
        }

        return value;
    }

    /**
     * Returns true if the environment variable defined by 'envVar' contains a path that points to a file that contain the 
     * property set 'pName'.
     *
     * @param envVar
     * @param pName
     * @return
     */
    public static boolean hasProperty(String envVar, String pName) {
        Properties properties;

        try {

            Map<String, String> env = System.getenv();

            // A missing variable returns false at once instead of reaching getPropertiesEV, which
            // would also print to the error stream before throwing.
            if (!env.containsKey(envVar)) {
                return false;
            }

            properties = Settings.getPropertiesEV(envVar);
            // Only key presence is tested. A property with an empty value therefore counts as
            // present here, while getProperty(envVar, pName) throws for it.
            return properties.containsKey(pName);

        } catch (IOException ex) {
            return false;
        }
    }

    private static String getEnvironmentVariable(String key) {

        Map<String, String> env = System.getenv();

        if (!env.containsKey(key)) {
            return ""; //No env. variable with key.
        }

        return env.get(key);
    }

    /**
     * Returns a property object that holds all the properties found in the file pointed to by environment variable 'envVar'. 
     * IO exceptions are thrown if the environment variable does not exist, or if the file it points to does not exist.
     *
     * @param envVar
     * @return
     * @throws IOException
     */
    private static Properties getPropertiesEV(String envVar) throws IOException {
        Map<String, String> env = System.getenv();
        String path = env.get(envVar);

        // The message goes to the error stream as well as into the exception.
        if (path == null) {
            System.err.println("Environment variable '" + envVar + "' does not exist");
            throw new IOException("Environment variable '" + envVar + "' does not exist");
        }

        Properties envProp = new Properties();

        File f = new File(path);

        if (f.exists() == false) {
            System.err.println("Configuration file does not exist.");
            System.err.println("Path : " + path);
            throw new IOException("Configuration file does not exist at '" + path + "'");
        }

        try (FileInputStream fis = new FileInputStream(f)) {
            envProp.load(fis);
        }

        return envProp;
    }

    private static Properties getPropertiesFN(String path) throws IOException {
        Properties envProp = new Properties();

        File f = new File(path);

        if (f.exists() == false) {
            System.err.println("Configuration file does not exist.");
            System.err.println("Path : " + path);
            throw new IOException("Configuration file does not exist at '" + path + "'");
        }

        try (FileInputStream fis = new FileInputStream(f)) {
            envProp.load(fis);
        }

        return envProp;
    }
}
