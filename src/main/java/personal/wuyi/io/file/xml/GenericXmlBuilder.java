/*
 * Builds a DOM document in memory and writes it out as an XML file. A subclass must call
 * buildDocument first: it stores the target path and puts a new, empty document in the shared doc
 * field. The attribute and element helpers then create nodes owned by that document, but attaching
 * them is left to the caller. Finally generateXmlFile serializes the whole doc to the stored path.
 * If a helper runs before buildDocument, it fails because doc is still null.
 */
package personal.wuyi.io.file.xml;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenericXmlBuilder {

    /**
     * Set by buildDocument and read by generateXmlFile as the output file.
     */
    protected String filePath;
    protected Document doc;

    protected GenericXmlBuilder() {
    }

    /**
     * Build xml document.
     *
     * @param filePath xml file path
     * @throws ParserConfigurationException create document failed
     */
    protected void buildDocument(String filePath)
            throws ParserConfigurationException {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(filePath),
                "filePath is null or empty");
        this.filePath = filePath;

        DocumentBuilderFactory docFactory =
                DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();
        // Marks the document standalone, which the transformer reflects in the XML declaration it
        // writes.
        doc.setXmlStandalone(true);
    }

    protected Attr buildAttribute(String key, String value) {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(key),
                "attribute name can not be null or empty");
        Attr attr = doc.createAttribute(key);
        // A null value becomes an empty string, so buildAttribute("id", null) yields id="".
        attr.setValue(Strings.nullToEmpty(value));
        return attr;
    }

    protected Element buildKeyValueElement(String key, String value) {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(key),
                "element name can not be null or empty");
        Element ele = doc.createElement(key);
        // The value becomes a single text child, so buildKeyValueElement("host", "aaa") yields
        // <host>aaa</host>, returned unattached.
        ele.appendChild(doc.createTextNode(value));
        return ele;
    }

    protected void generateXmlFile() throws TransformerException {
        // These checks repeat because generateXmlFile can be called without buildDocument having
        // run.
        Preconditions.checkNotNull(doc, "doc was not initialized");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(filePath),
                "filePath is null or empty");

        // generate xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // A transformer with no stylesheet copies the tree as is, without added indentation.
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        // An existing file at this path is overwritten.
        StreamResult result = new StreamResult(new File(filePath));
        transformer.transform(source, result);
    }
}
