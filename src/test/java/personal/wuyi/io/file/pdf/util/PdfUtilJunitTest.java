/*
 * Tests PdfUtil's PDF merging, text-position lookup and HTML-to-PDF conversion. It also supplies
 * the package-private makePdf, textOfPage and baseline helpers that PdfComponentUtilJunitTest
 * imports statically, so a change to them affects both test classes.
 */
package personal.wuyi.io.file.pdf.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.Vector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import junitx.framework.Assert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfUtilJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes a PDF with one page for each text.
     */
    static byte[] makePdf(String... pageTexts) throws DocumentException {
        // In iText, newPage on a page that has no content yet is ignored, so the first text lands
        // on page 1 and each later text gets its own page.
        Document document = new Document();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfWriter.getInstance(document, out);
        document.open();
        for (String text : pageTexts) {
            document.newPage();
            document.add(new Paragraph(text));
        }
        document.close();
        return out.toByteArray();
    }

    /**
     * Pages are numbered from 1, as PdfReader counts them.
     */
    static String textOfPage(byte[] pdf, int page) throws IOException {
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), page);
    }

    /**
     * The height of the text's baseline on the first page.
     */
    static float baseline(byte[] pdf, String text) throws IOException {
        // The text must appear on page 1, because getStartPositionOfText gives null when it is
        // absent.
        return PdfUtil.getStartPositionOfText(pdf, text, 1).get(Vector.I2);
    }

    @Test
    public void mergePdfByByteArrayTest() throws IOException, DocumentException {
        // The inputs hold two pages and one page, and they are merged in list order, giving three
        // pages: A1, A2, B1.
        byte[] merged = PdfUtil.mergePdfByByteArray(Arrays.asList(makePdf("A1", "A2"), makePdf("B1")));

        Assert.assertEquals(3, PdfUtil.getNumberOfPages(merged));
        Assert.assertEquals("A1 A2 B1", textOfPage(merged, 1) + " " + textOfPage(merged, 2) + " " + textOfPage(merged, 3));
    }

    @Test
    public void getStartPositionOfTextTest() throws IOException, DocumentException {
        byte[] pdf = makePdf("Alpha", "Beta");

        Vector start = PdfUtil.getStartPositionOfText(pdf, "Beta", 2);
        // The text starts at the page's left margin, on the first line below its top margin.
        Assert.assertEquals(36f, start.get(Vector.I1), 0.01f);
        // The default A4 page is 842 high with margins of 36, so the top margin sits at 806, and
        // the first baseline falls a line's height below it.
        Assert.assertTrue(start.get(Vector.I2) > 780 && start.get(Vector.I2) < 806);
        // Beta is only on page 2, so the search on page 1 finds nothing.
        Assert.assertNull(PdfUtil.getStartPositionOfText(pdf, "Beta", 1));
    }

    @Test
    public void convertHtmlToPdfTest() throws IOException, DocumentException {
        File html = folder.newFile("page.html");
        File css = folder.newFile("page.css");
        Files.write(html.toPath(), "<html><body><p class=\"big\">Hello PDF</p></body></html>".getBytes(StandardCharsets.UTF_8));
        Files.write(css.toPath(), ".big { font-size: 20px; }".getBytes(StandardCharsets.UTF_8));
        // There is one output path for each conversion: HTML alone, HTML with the css file, and
        // the pipeline with the css file.
        String[] pdfs = {folder.getRoot() + "/plain.pdf", folder.getRoot() + "/css.pdf", folder.getRoot() + "/pipeline.pdf"};

        PdfUtil.convertHtmlToPdf(pdfs[0], html.getPath());
        PdfUtil.convertHtmlToPdf(pdfs[1], css.getPath(), html.getPath());
        PdfUtil.convertHtmlToPdfUsingPipeline(pdfs[2], css.getPath(), html.getPath());

        float[] baselines = new float[pdfs.length];
        for (int i = 0; i < pdfs.length; i++) {
            byte[] pdf = Files.readAllBytes(new File(pdfs[i]).toPath());
            Assert.assertEquals("Hello PDF", textOfPage(pdf, 1).trim());
            baselines[i] = baseline(pdf, "Hello PDF");
        }
        // The css file's larger font sets the line lower than the default font does.
        Assert.assertTrue(baselines[1] < baselines[0]);
        // The pipeline with the same css places the line at the same height as the css conversion,
        // within 0.01.
        Assert.assertEquals(baselines[1], baselines[2], 0.01f);
    }
}
