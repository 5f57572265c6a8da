/*
 * Has SpecificXmlBuilder write its XML into a temporary folder, then parses the file back with
 * DOM. The test checks a chain of three nested elements, each with its own two attributes, and
 * that the last one is empty.
 */
package personal.wuyi.io.file.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import junitx.framework.Assert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class SpecificXmlBuilderJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String describe(Element element) {
        return element.getTagName() + " " + element.getAttribute("attr1") + " " + element.getAttribute("attr2");
    }

    @Test
    public void buildSpecificXmlTest() throws Exception {
        // The file is not created beforehand; the builder must write it.
        File file = new File(folder.getRoot(), "specific.xml");
        new SpecificXmlBuilder().buildSpecificXml(file.getPath());

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        // Casting the first child to Element requires that no whitespace text node comes before
        // it, so the builder's output must not be indented.
        Element levelOne = (Element) root.getFirstChild();
        Element levelTwo = (Element) levelOne.getFirstChild();
        Assert.assertEquals("root-element 111 222", describe(root));
        Assert.assertEquals("level-one aaa bbb", describe(levelOne));
        Assert.assertEquals("level-two xxx yyy", describe(levelTwo));
        // No children at all means no text or whitespace inside the deepest element either.
        Assert.assertFalse(levelTwo.hasChildNodes());
    }
}
