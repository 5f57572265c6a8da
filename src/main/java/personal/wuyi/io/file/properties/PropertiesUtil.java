package personal.wuyi.io.file.properties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * java.util.Properties Util.
 */
public class PropertiesUtil {

    private PropertiesUtil () { }

    /**
     * Read .properties file to Properties Object.
     *
     * @param path file path
     * @return Properties Object or null if failed
     */
    public static Properties getProperties(String path) {
        // An empty Properties is created up front so a readable but empty file yields an empty
        // object, not null.
        Properties prop = new Properties();
        try (InputStream instream = new FileInputStream(path)) {
            prop.load(instream);
        } catch (IOException ex) {
            // Any read failure, including a missing file, is reported only as null, so callers
            // must check before use.
            return null;
        }
        return prop;
    }

    /**
     * Write a Properties Object to .properties file.
     *
     * @param path .properties file path
     * @param prop Properties Object
     * @throws IOException if the file cannot be written
     */
    public static void writeProperties(String path, Properties prop) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(path)) {
            prop.store(fos, "CONFIGURATION FILE");
        }
    }

}
