package personal.wuyi.io.file.pdf.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.TextMarginFinder;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.css.CssFile;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PdfUtil {

    private PdfUtil() {}

    /**
     * Merge these pdf into one, instead of accepting local file path, it uses byte[]
     */
    public static byte[] mergePdfByByteArray(List<byte[]> byteArrayList) throws IOException, DocumentException {
        Document document = new Document();
        ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
        // PdfCopy must be created before the document opens so it receives the pages.
        PdfCopy copy = new PdfCopy(document, byteArrayOutput);
        document.open();
        for (byte[] byteArray : byteArrayList) {
            PdfReader reader = new PdfReader(byteArray);
            int n = reader.getNumberOfPages();
            // PDF page numbers start at 1 and the last page is included.
            for (int page = 1; page <= n; page++) {
                copy.addPage(copy.getImportedPage(reader, page));
            }
            // Releasing each reader after its pages are copied keeps memory bound to one input at
            // a time.
            copy.freeReader(reader);
            reader.close();
        }
        document.close();
        // The bytes are only complete after document.close() finishes writing.
        return byteArrayOutput.toByteArray();
    }

    /**
     * This method gets total number of pages that this pdf has
     */
    public static int getNumberOfPages(byte[] byteArray) throws IOException {
        // The reader is not closed after counting pages.
        return new PdfReader(byteArray).getNumberOfPages();
    }

    public static Vector getStartPositionOfText(byte[] byteArray, String text, int pageNumber) throws IOException {
        return TextPositionHelperClass.getStartPositionOfText(byteArray, text, pageNumber);
    }

    /**
     * This is the most basic usage of converting html to pdf file. It uses no external css file.
     * @param pdfFilePath final path of pdf file
     * @param htmlFilePath location of html file
     */
    public static void convertHtmlToPdf(String pdfFilePath, String htmlFilePath) throws IOException, DocumentException {
        // HTML file has no external css
        convertHtmlToPdf(pdfFilePath, null, htmlFilePath);
    }

    /**
     * Converts an html file to pdf.
     * In the conversion, this method converts html tag if finds one, and applies html attribute accordingly
     * Notes: css could either from inline in html, in external css file, or both.
     *
     * @param pdfPath The destination file path
     * @param cssFilePath If exists, can be null
     * @param htmlFilePath The location of html file
     */
    public static void convertHtmlToPdf(String pdfPath, String cssFilePath, String htmlFilePath) throws IOException, DocumentException {
        // create the pdf file
        OutputStream pdfFile = new FileOutputStream(new File(pdfPath));

        // creating a new document
        Document document = new Document();

        // get an instance of writer
        PdfWriter writer = PdfWriter.getInstance(document, pdfFile);

        // open document
        document.open();

        InputStream htmlFileIns = new FileInputStream(new File(htmlFilePath));
        // A null css path uses only styles inside the html file.
        if (cssFilePath == null) {
            XMLWorkerHelper.getInstance().parseXHtml(writer, document, htmlFileIns);
        } else { // has a css file
            InputStream cssFileIns = new FileInputStream(new File(cssFilePath));
            XMLWorkerHelper.getInstance().parseXHtml(writer, document, htmlFileIns, cssFileIns);
        }
        htmlFileIns.close();

        // Closing the document writes the PDF trailer; the output stream is closed afterward.
        document.close();
        pdfFile.close();
    }

    /**
     * This method uses the pipeline approach: the css file is loaded into a CSSResolver, which is
     * wrapped in a CssResolverPipeline feeding an HtmlPipeline and finally a PdfWriterPipeline.
     */
    public static void convertHtmlToPdfUsingPipeline(String pdfFilePath, String cssFilePath, String htmlFilePath) throws DocumentException, IOException {
        //New instance of Document Class
        Document document = new Document();

        //New instance of PdfWriter class
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));

        //Open the document, to write
        document.open();

        //CSSResolver
        CSSResolver cssResolver = new StyleAttrCSSResolver();
        // The css path is required here; there is no null branch as in convertHtmlToPdf.
        CssFile cssFile = XMLWorkerHelper.getCSS(new FileInputStream(cssFilePath));
        cssResolver.addCss(cssFile);

        // create a context
        HtmlPipelineContext htmlContext = new HtmlPipelineContext(null);
        // The tag factory maps html tags to iText elements; without it tags are not turned into
        // content.
        htmlContext.setTagFactory(Tags.getHtmlTagProcessorFactory());

        // Pipelines
        PdfWriterPipeline pdf = new PdfWriterPipeline(document, writer);
        // Pipelines run css resolution first, then html to elements, then the PDF writer.
        HtmlPipeline htmlPipeline = new HtmlPipeline(htmlContext, pdf);
        CssResolverPipeline cssResolverPipeline = new CssResolverPipeline(cssResolver, htmlPipeline);

        InputStream htmlFileIns = new FileInputStream(new File(htmlFilePath));

        // XML Worker
        XMLWorker worker = new XMLWorker(cssResolverPipeline, true);
        XMLParser parser = new XMLParser(worker);
        parser.parse(htmlFileIns);
        htmlFileIns.close();

        //Close document
        document.close();
    }

    public static class TextPositionHelperClass {
        /**
         * The result lives in a static field, so concurrent searches overwrite each other's
         * result.
         */
        private static Vector vec;

        private TextPositionHelperClass() {}

        /**
         * Returns the baseline start of the last text render on the page that contains the text,
         * or null if none does.
         */
        public static Vector getStartPositionOfText(byte[] byteArray, final String text, int pageNumber) throws IOException {
            // clear the result of a previous search
            vec = null;
            PdfReader reader = new PdfReader(byteArray);
            PdfReaderContentParser parser = new PdfReaderContentParser(reader);
            parser.processContent(pageNumber, new TextMarginFinder() {
                @Override
                public void renderText(TextRenderInfo renderInfo) {
                    super.renderText(renderInfo);
                    // Matching is per render chunk, so text split across chunks is not found.
                    if (renderInfo.getText().contains(text)) {
                        vec = renderInfo.getBaseline().getStartPoint();
                    }
                }
            });
            return vec;
        }
    }
}
