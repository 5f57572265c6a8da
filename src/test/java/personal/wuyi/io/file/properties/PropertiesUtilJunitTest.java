/*
 * Tests PropertiesUtil against files under config, relative to the working directory. It reads a
 * known file, expects null for a missing one, checks a write-then-read round trip, and expects an
 * IOException for an unwritable path.
 */
package personal.wuyi.io.file.properties;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import junitx.framework.Assert;

import org.junit.Test;

/**
 * PropertiesUtil Test.
 */
public class PropertiesUtilJunitTest {

    @Test
    public void getPropertiesTest() {
        // Needs config/app.properties with these four values; if the file is absent, prop is null
        // and the next line throws NullPointerException.
        Properties prop = PropertiesUtil.getProperties("config/app.properties");

        Assert.assertEquals("aaa", prop.get("app.host").toString());
        Assert.assertEquals("bbb", prop.get("app.api_key").toString());
        Assert.assertEquals("ccc", prop.get("app.username").toString());
        Assert.assertEquals("ddd", prop.get("app.password").toString());

        // The FileNotFoundException is caught inside getProperties, which turns it into null.
        Assert.assertNull(PropertiesUtil.getProperties("config/missing.properties"));
    }

    // The output file config/app_write.properties, removed first, is read back.
    @Test
    public void writePropertiesTest() throws IOException {
        Properties prop = new Properties();
        prop.setProperty("app.host", "aaa");
        prop.setProperty("app.api_key", "bbb");
        prop.setProperty("app.username", "ccc");
        prop.setProperty("app.password", "ddd");

        // The delete result is ignored, since a missing file is fine here.
        new File("config/app_write.properties").delete();
        PropertiesUtil.writeProperties("config/app_write.properties", prop);
        // Properties equality compares entries only, so the comment header written by store does
        // not matter.
        Assert.assertEquals(prop, PropertiesUtil.getProperties("config/app_write.properties"));

        // A file that cannot be written is reported to the caller.
        try {
            // FileOutputStream does not create the absent config/missing folder, so its
            // constructor throws.
            PropertiesUtil.writeProperties("config/missing/app_write.properties", prop);
            Assert.fail("no error for a missing folder");
        } catch (IOException expected) {
        }
    }

}
