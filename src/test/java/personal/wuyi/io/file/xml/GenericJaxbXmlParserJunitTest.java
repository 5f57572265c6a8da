/*
 * Checks that a subclass of GenericJaxbXmlParser, after parseXml(path, class), leaves its
 * unmarshaller and xmlFile fields ready to read the file into the model. It also checks that a
 * missing file and an empty path fail with the exceptions asserted. The test sits in the parser's
 * package, so it reads those fields directly.
 */
package personal.wuyi.io.file.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

import junitx.framework.Assert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A caller's subclass with its one-class JAXB model, listed in this package's jaxb.index.
 */
public class GenericJaxbXmlParserJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The root name matches the file's note element, and JAXB binds the public field to its to
     * child by default.
     */
    @XmlRootElement(name = "note")
    public static class Note {
        public String to;
    }

    /**
     * The subclass adds nothing, so all behaviour under test comes from the base class.
     */
    private static class NoteParser extends GenericJaxbXmlParser {
    }

    @Test
    public void parseXmlTest() throws Exception {
        File file = folder.newFile("note.xml");
        Files.write(file.toPath(), "<note><to>Tove</to></note>".getBytes(StandardCharsets.UTF_8));
        NoteParser parser = new NoteParser();
        parser.parseXml(file.getPath(), Note.class);

        // unmarshal returns Object, so the result is cast to the model class.
        Note note = (Note) parser.unmarshaller.unmarshal(parser.xmlFile);
        Assert.assertEquals("Tove", note.to);
    }

    @Test(expected = FileNotFoundException.class)
    public void parseMissingXmlTest() throws JAXBException, FileNotFoundException {
        // The path lies in the temporary folder, but no file is ever created there.
        new NoteParser().parseXml(new File(folder.getRoot(), "missing.xml").getPath(), Note.class);
    }

    @Test(expected = IllegalArgumentException.class)
    public void parseEmptyPathTest() throws JAXBException, FileNotFoundException {
        new NoteParser().parseXml("", Note.class);
    }
}
