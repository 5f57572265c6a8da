package personal.wuyi.io.file.xml;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Generic JAXB xml parser.
 */
public class GenericJaxbXmlParser {

    protected Unmarshaller unmarshaller;
    protected File xmlFile;

    protected GenericJaxbXmlParser() {
    }
    
    /**
     * Prepare a jaxb unmarshaller for an xml file.
     *
     * @param filePath xml file path
     * @param objectFactory JAXBContext objectFactory class
     * @throws JAXBException initialize JAXBContext error
     * @throws FileNotFoundException xml file does not exist
     */
    protected void parseXml(String filePath, Class<?> objectFactory)
            throws JAXBException, FileNotFoundException {
        // Both checks run before touching the file system, so bad arguments fail fast with
        // IllegalArgumentException or NullPointerException.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(filePath),
                "filePath is null or empty");
        Preconditions.checkNotNull(objectFactory,
                "objectFactory was not valid");

        xmlFile = new File(filePath);
        // The file must exist before a JAXBContext is built; otherwise no unmarshaller is set and
        // the old one is not replaced.
        if (xmlFile.exists()) {
            ClassLoader cl = objectFactory.getClassLoader();
            // The context is built from the package of the given class, using its class loader, so
            // that package must hold the JAXB ObjectFactory or jaxb.index.
            JAXBContext jc = JAXBContext.newInstance(
                    objectFactory.getPackage().getName(), cl);
            unmarshaller = jc.createUnmarshaller();
        } else {
            throw new FileNotFoundException("File not found: " + filePath);
        }
    }
}
