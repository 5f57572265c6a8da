/*
 * Tests the PdfComponentUtil helpers that style cells and tables, build text cells and draw
 * spacing and lines. Some tests read settings straight back from the iText objects. Others render
 * a one-page PDF with makePdf and compare text positions through textOfPage and baseline, which
 * are imported from PdfUtilJunitTest and rest on PdfUtil.getStartPositionOfText. Every text shares
 * the one FONT, so rendered lines are compared at one size.
 */
package personal.wuyi.io.file.pdf.util;

import static personal.wuyi.io.file.pdf.util.PdfUtilJunitTest.baseline;
import static personal.wuyi.io.file.pdf.util.PdfUtilJunitTest.textOfPage;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import junitx.framework.Assert;

import org.junit.Test;

import personal.wuyi.io.file.pdf.entity.Direction;
import personal.wuyi.io.file.pdf.entity.SemiChunk;

public class PdfComponentUtilJunitTest {
    private static final Font FONT = new Font(Font.FontFamily.HELVETICA, 10);

    /**
     * Makes a one-page PDF of the given elements.
     */
    private static byte[] makePdf(Element... elements) throws DocumentException {
        // The elements are added in argument order into a default Document. The document is closed
        // before toByteArray because the writer only finishes the PDF on close.
        Document document = new Document();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfWriter.getInstance(document, out);
        document.open();
        for (Element element : elements) {
            document.add(element);
        }
        document.close();
        return out.toByteArray();
    }

    @Test
    public void styleCellsAndTablesTest() throws DocumentException {
        PdfPCell a = new PdfPCell();
        PdfPCell b = new PdfPCell();
        // Order matters here: b gets left and right padding 4 first, and then the one-direction
        // call sets its left side to 5. The same holds for b's border: removeBorderOfPdfPCell runs
        // after setBorder, so b ends with no border.
        PdfComponentUtil.setPaddingTopAndBottom(3, a, b);
        PdfComponentUtil.setPaddingLeftAndRight(4, Arrays.asList(a, b));
        PdfComponentUtil.setPaddingOnOneDirection(Direction.LEFT, 5, b);
        PdfComponentUtil.setBorder(Rectangle.TOP, a, b);
        PdfComponentUtil.setBorderWidthOnOneDirection(Direction.BOTTOM, 2, a);
        PdfComponentUtil.removeBorderOfPdfPCell(b);
        PdfComponentUtil.setRowSpan(2, a);
        PdfComponentUtil.setFixedHeight(20, a);
        PdfComponentUtil.setVerticalAlignment(Element.ALIGN_MIDDLE, a);

        // The four floats are joined into one string, so one assertion checks them all; each
        // prints in Java's float form, such as 3.0.
        Assert.assertEquals("3.0 3.0 4.0 4.0", a.getPaddingTop() + " " + a.getPaddingBottom() + " " + a.getPaddingLeft() + " " + a.getPaddingRight());
        Assert.assertEquals("5.0 4.0", b.getPaddingLeft() + " " + b.getPaddingRight());
        // A border width turns on the border of its side.
        Assert.assertEquals(Rectangle.TOP | Rectangle.BOTTOM, a.getBorder());
        Assert.assertEquals(Rectangle.NO_BORDER, b.getBorder());
        Assert.assertEquals(2f, a.getBorderWidthBottom(), 0f);
        // Row span 2, fixed height 20.0 and ALIGN_MIDDLE, which is the int constant 5, are checked
        // together.
        Assert.assertEquals("2 20.0 5", a.getRowspan() + " " + a.getFixedHeight() + " " + a.getVerticalAlignment());

        PdfPTable table = new PdfPTable(3);
        // The three column widths 10 + 20 + 30 give the total width of 60 asserted below.
        PdfComponentUtil.makeCommonSettingForTable(table, new float[]{10, 20, 30});
        Assert.assertEquals(60f, table.getTotalWidth(), 0f);
        Assert.assertTrue(table.isLockedWidth());
        Assert.assertEquals(Element.ALIGN_LEFT, table.getHorizontalAlignment());

        // Two cells leave one place in a row of three; a full row leaves none.
        PdfComponentUtil.addMultipleCellsIntoTable(table, new PdfPCell(), b);
        // With three columns, six cells fill two rows exactly, so none are needed; two cells leave
        // 3 - 2 = 1.
        Assert.assertEquals(0, PdfComponentUtil.calculateNumOfEmptyCellNeeded(3, 6));
        int emptyCells = PdfComponentUtil.calculateNumOfEmptyCellNeeded(3, 2);
        Assert.assertEquals(1, emptyCells);
        // size() counts completed rows, and the two cells added so far leave the first row open.
        Assert.assertEquals(0, table.size());
        PdfComponentUtil.addMultipleCellsIntoTable(table, PdfComponentUtil.generateEmptyCellList(emptyCells));
        // The one empty cell completes the row of three, so the count becomes 1.
        Assert.assertEquals(1, table.size());
    }

    @Test
    public void buildTextContentTest() throws DocumentException, IOException {
        PdfPCell lineCell = PdfComponentUtil.generatePdfPCellWithLineHeight("Alpha", FONT, 30);
        PdfPCell chunkCell = PdfComponentUtil.generatePdfPCellWithLineHeightForMultiChunk(
                Arrays.asList(new SemiChunk("Beta", FONT), new SemiChunk("Gamma", FONT)), 30);
        // LinkedHashMap keeps insertion order, so the Name line comes before the City line in the
        // text checked below.
        Map<SemiChunk, SemiChunk> map = new LinkedHashMap<>();
        map.put(new SemiChunk("Name: ", FONT), new SemiChunk("Wu", FONT));
        map.put(new SemiChunk("City: ", FONT), new SemiChunk("Rome", FONT));
        PdfPCell keyValueCell = PdfComponentUtil.generatePdfPCellWithFormattedKeyValuePairMultiChunk(map, 14, 12);
        PdfPTable table = new PdfPTable(1);
        PdfComponentUtil.addMultipleCellsIntoTable(table, lineCell, chunkCell, keyValueCell);
        PdfPTable header = PdfComponentUtil.generateEasyHeader("Header", FONT, 200, false);

        byte[] pdf = makePdf(header, table,
                new Paragraph(PdfComponentUtil.generateTextWithSuperScript("E=mc", FONT, "2", FONT, 4)));

        // Spaces around each line break are stripped and the ends trimmed, so only the order and
        // grouping of the texts are compared. BetaGamma shows the two chunks set on one line with
        // nothing between them.
        Assert.assertEquals("Header\nAlpha\nBetaGamma\nName: Wu\nCity: Rome\nE=mc2",
                textOfPage(pdf, 1).replaceAll(" *\n *", "\n").trim());
        Assert.assertEquals(200f, header.getTotalWidth(), 0f);
        Assert.assertEquals(Rectangle.NO_BORDER, header.getRow(0).getCells()[0].getBorder());
        // The next cell's line is set its line height of 30 and two paddings of 2 lower.
        Assert.assertEquals(34f, baseline(pdf, "Alpha") - baseline(pdf, "Beta"), 0.01f);
        // Key-value lines are set apart by the chunks' line height.
        Assert.assertEquals(12f, baseline(pdf, "Name") - baseline(pdf, "City"), 0.01f);
        // The superscript stands the rise above the normal text.
        Assert.assertEquals(4f, baseline(pdf, "2") - baseline(pdf, "E=mc"), 0.01f);
    }

    @Test
    public void drawSpacingAndLinesTest() throws DocumentException, IOException {
        // The check is only a lower bound, since the paragraphs' own line heights add to the 100
        // of free padding.
        byte[] pdf = makePdf(new Paragraph("Top"), PdfComponentUtil.freePadding(100), new Paragraph("Bottom"));
        Assert.assertTrue(baseline(pdf, "Top") - baseline(pdf, "Bottom") > 100);

        // The trace, as the assertions show: width 200, a bottom border of width 2 on the first
        // row's cell, and minimum heights of 5 for the first row and 7 for the second.
        PdfPTable separator = PdfComponentUtil.drawHorizontalLineSeparator(200, 2, 5, 7);
        PdfPCell line = separator.getRow(0).getCells()[0];
        Assert.assertEquals(200f, separator.getTotalWidth(), 0f);
        Assert.assertEquals(Rectangle.BOTTOM, line.getBorder());
        Assert.assertEquals(2f, line.getBorderWidthBottom(), 0f);
        Assert.assertEquals("5.0 7.0", line.getMinimumHeight() + " " + separator.getRow(1).getCells()[0].getMinimumHeight());

        // With no writer behind it, the content byte only gathers operators, and toString exposes
        // them as PDF content-stream text.
        PdfContentByte cb = new PdfContentByte(null);
        PdfComponentUtil.drawHorizontalLineSeparator(cb, 2, 36, 200, 500);
        PdfComponentUtil.drawLine(cb, 1, 10, 20, 30, 40);
        // Each line is drawn as black stroke colour (RG), line width (w), move to the start (m),
        // line to the end (l) and close and stroke (s). The separator runs from x 36 to x 200 at y
        // 500, and the second line from (10, 20) to (30, 40).
        Assert.assertEquals("0 0 0 RG\n2 w\n36 500 m\n200 500 l\ns\n0 0 0 RG\n1 w\n10 20 m\n30 40 l\ns\n", cb.toString());

        Image image = Image.getInstance(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), null);
        // A 200 by 100 image gives width over height, 200 / 100 = 2.
        Assert.assertEquals(2f, PdfComponentUtil.calculateAspectRatio(image), 0f);
    }
}
