/*
 * Writes one fixed three-level XML file. buildSpecificXml runs the parent's steps in order: create
 * the document, fill it, then serialize it to the given path. The result is root-element
 * (attr1=111, attr2=222) holding level-one (aaa, bbb), which holds level-two (xxx, yyy). Every
 * build method uses the shared doc, so it works only after buildDocument.
 */
package personal.wuyi.io.file.xml;

import org.w3c.dom.Element;

/**
 * Specific XML Builder.
 */
public final class SpecificXmlBuilder extends GenericXmlBuilder {

    public void buildSpecificXml(String filepath) throws Exception {
        buildDocument(filepath);
        buildRootElement();
        generateXmlFile();
    }

    public void buildRootElement() {
        Element rootElement = doc.createElement("root-element");
        // A DOM document takes one element child, so buildRootElement can run only once per
        // document.
        doc.appendChild(rootElement);

        rootElement.setAttributeNode(buildAttribute("attr1", "111"));
        rootElement.setAttributeNode(buildAttribute("attr2", "222"));

        rootElement.appendChild(buildLevelOneElement());
    }

    public Element buildLevelOneElement() {
        Element levelOneElement = doc.createElement("level-one");
        levelOneElement.setAttributeNode(buildAttribute("attr1", "aaa"));
        levelOneElement.setAttributeNode(buildAttribute("attr2", "bbb"));

        // Elements are built bottom-up, and each method returns its element for the caller to
        // attach.
        levelOneElement.appendChild(buildLevelTwoElement());

        return levelOneElement;
    }

    public Element buildLevelTwoElement() {
        Element levelTwoElement = doc.createElement("level-two");
        levelTwoElement.setAttributeNode(buildAttribute("attr1", "xxx"));
        levelTwoElement.setAttributeNode(buildAttribute("attr2", "yyy"));

        return levelTwoElement;
    }
}
