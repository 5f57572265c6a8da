package personal.wuyi.io.file.pdf.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import personal.wuyi.io.file.pdf.entity.Direction;
import personal.wuyi.io.file.pdf.entity.SemiChunk;

public class PdfComponentUtil {
    /**
     * A 1pt font keeps the placeholder space from adding text height, so minimum height alone sets
     * the cell height.
     */
    private static final Font PAD_FONT = new Font(Font.FontFamily.HELVETICA, 1.0f, Font.NORMAL, BaseColor.BLACK);

    private PdfComponentUtil() {}

    public static void removeBorderOfPdfPCell(PdfPCell ... cells) {
        for (PdfPCell cell : cells) {
            cell.setBorder(Rectangle.NO_BORDER);
        }
    }

    public static void removeBorderOfPdfPCell(List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            cell.setBorder(Rectangle.NO_BORDER);
        }
    }

    public static void setPaddingOnOneDirection(Direction direction, float value, PdfPCell... cells) {
        setPaddingOnOneDirection(direction, value, Arrays.asList(cells));
    }

    public static void setPaddingOnOneDirection(Direction direction, float value, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            // Cells are changed in place; an empty list leaves nothing changed.
            switch (direction) {
                case LEFT:
                    cell.setPaddingLeft(value);
                    break;
                case RIGHT:
                    cell.setPaddingRight(value);
                    break;
                case BOTTOM:
                    cell.setPaddingBottom(value);
                    break;
                case TOP:
                    cell.setPaddingTop(value);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setPaddingTopAndBottom(float value, PdfPCell... cells) {
        setPaddingTopAndBottom(value, Arrays.asList(cells));
    }

    public static void setPaddingTopAndBottom(float value, List<PdfPCell> cells) {
        setPaddingOnOneDirection(Direction.TOP, value, cells);
        setPaddingOnOneDirection(Direction.BOTTOM, value, cells);
    }

    public static void setPaddingLeftAndRight(float value, PdfPCell... cells) {
        setPaddingLeftAndRight(value, Arrays.asList(cells));
    }

    public static void setPaddingLeftAndRight(float value, List<PdfPCell> cells) {
        setPaddingOnOneDirection(Direction.LEFT, value, cells);
        setPaddingOnOneDirection(Direction.RIGHT, value, cells);
    }

    public static void setBorderWidthOnOneDirection(Direction direction, float value, PdfPCell... cells) {
        setBorderWidthOnOneDirection(direction, value, Arrays.asList(cells));
    }

    public static void setBorderWidthOnOneDirection(Direction direction, float value, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            switch (direction) {
                case LEFT:
                    cell.setBorderWidthLeft(value);
                    break;
                case RIGHT:
                    cell.setBorderWidthRight(value);
                    break;
                case BOTTOM:
                    cell.setBorderWidthBottom(value);
                    break;
                case TOP:
                    cell.setBorderWidthTop(value);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setBorder(int border, PdfPCell... cells) {
        setBorder(border, Arrays.asList(cells));
    }

    public static void setBorder(int border, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            cell.setBorder(border);
        }
    }

    public static void setLineHeight(float lineHeight, Chunk... chunks) {
        setLineHeight(lineHeight, Arrays.asList(chunks));
    }

    public static void setLineHeight(float lineHeight, List<Chunk> chunkList) {
        for (Chunk chunk : chunkList) {
            chunk.setLineHeight(lineHeight);
        }
    }

    public static void addMultipleChunkIntoPhrase(Phrase phrase, Chunk... chunks) {
        addMultipleChunkIntoPhrase(phrase, Arrays.asList(chunks));
    }

    public static void addMultipleChunkIntoPhrase(Phrase phrase, List<Chunk> chunkList) {
        for (Chunk chunk : chunkList) {
            phrase.add(chunk);
        }
    }

    public static void addMultipleCellsIntoTable(PdfPTable table, PdfPCell... cells) {
        addMultipleCellsIntoTable(table, Arrays.asList(cells));
    }

    public static void addMultipleCellsIntoTable(PdfPTable table, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            table.addCell(cell);
        }
    }

    public static void setRowSpan(int rowSpan, PdfPCell... cells) {
        setRowSpan(rowSpan, Arrays.asList(cells));
    }

    public static void setRowSpan(int rowSpan, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            cell.setRowspan(rowSpan);
        }
    }

    public static void setFixedHeight(float height, PdfPCell... cells) {
        setFixedHeight(height, Arrays.asList(cells));
    }

    public static void setFixedHeight(float height, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            cell.setFixedHeight(height);
        }
    }

    public static void setVerticalAlignment(int alignment, PdfPCell... cells) {
        setVerticalAlignment(alignment, Arrays.asList(cells));
    }

    public static void setVerticalAlignment(int alignment, List<PdfPCell> cells) {
        for (PdfPCell cell : cells) {
            cell.setVerticalAlignment(alignment);
        }
    }

    /**
     * This method gives "Free" padding of certain pixels at the bottom of current context
     * by giving a min height value to a borderless cell.
     *
     * @return a pdf table representing a horizontal padding
     */
    public static PdfPTable freePadding(float height) {
        PdfPTable padTable = new PdfPTable(1);
        padTable.setHorizontalAlignment(Element.ALIGN_LEFT);
        // A cell with a space keeps the row laid out while it stays visually empty.
        PdfPCell padCell = new PdfPCell(new Phrase(" ", PAD_FONT));
        // Minimum height, not fixed, so the pad can grow but never shrinks below the requested
        // height.
        padCell.setMinimumHeight(height);
        padCell.setBorder(Rectangle.NO_BORDER);
        padTable.addCell(padCell);
        return padTable;
    }

    /**
     * This is similar to freePadding in terms of buildup. It mainly serves as a horizontal line to separate different part of content.
     * Note since it is based on PDf table so it can be locked to certain width, so that it extends left to right
     *
     * @return a pdf table representing a horizontal line separator
     */
    public static PdfPTable drawHorizontalLineSeparator(float length, float lineWidth, float topPadding, float bottomPadding) throws DocumentException {
        PdfPTable lineTable = new PdfPTable(1);
        lineTable.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Width must be locked, or the total width is ignored and the table takes the page width.
        lineTable.setTotalWidth(new float[] { length });
        lineTable.setLockedWidth(true);
        PdfPCell topCell = new PdfPCell(new Phrase(" ", PAD_FONT));
        PdfPCell bottomCell = new PdfPCell(new Phrase(" ", PAD_FONT));
        topCell.setMinimumHeight(topPadding);
        bottomCell.setMinimumHeight(bottomPadding);
        // Only the top cell's bottom border is drawn, which forms the line; the bottom cell just
        // adds space below it.
        topCell.setBorder(Rectangle.BOTTOM);
        topCell.setBorderWidth(lineWidth);
        bottomCell.setBorder(Rectangle.NO_BORDER);
        lineTable.addCell(topCell);
        lineTable.addCell(bottomCell);
        return lineTable;
    }

    /**
     * This method is suitable when need to draw horizontal line in the context.
     * It should ONLY used in the context and/or at the time that not necessary need to add
     * cells or phrase into the table etc.
     */
    public static void drawHorizontalLineSeparator(PdfContentByte cb, float lineWidth, float xStart, float xEnd, float y) {
        drawLine(cb, lineWidth, xStart, y, xEnd, y);
    }

    /**
     * Draws a straight line.
     */
    public static void drawLine(PdfContentByte cb, float lineWidth, float xStart, float yStart, float xEnd, float yEnd) {
        cb.setColorStroke(BaseColor.BLACK);
        cb.setLineWidth(lineWidth);
        cb.moveTo(xStart, yStart);
        cb.lineTo(xEnd, yEnd);
        // closePathStroke closes the path back to the start before stroking; for one segment this
        // retraces the same line.
        cb.closePathStroke();
    }

    public static float calculateAspectRatio(Image image) {
        // Width over height, so a 200 by 100 image gives 2.0; a zero height gives infinity or NaN.
        return image.getWidth() / image.getHeight();
    }

    public static PdfPCell generatePdfPCellWithLineHeight(String text, Font font, float height) {
        Chunk chunk = new Chunk(text, font);
        chunk.setLineHeight(height);
        Phrase phrase = new Phrase(chunk);
        return new PdfPCell(phrase);
    }

    public static PdfPCell generatePdfPCellWithLineHeightForMultiChunk(List<SemiChunk> semiChunkList, float height) {
        Phrase phrase = new Phrase();
        List<Chunk> chunkList = new ArrayList<>();
        for (SemiChunk semi : semiChunkList) {
            chunkList.add(new Chunk(semi.getText(), semi.getFont()));
        }
        // Every chunk gets the same line height so mixed fonts share one baseline spacing.
        for (Chunk chunk : chunkList) {
            chunk.setLineHeight(height);
        }
        for (Chunk chunk : chunkList) {
            phrase.add(chunk);
        }
        return new PdfPCell(phrase);
    }

    public static PdfPCell generatePdfPCellWithFormattedKeyValuePairMultiChunk(Map<SemiChunk, SemiChunk> map, float phraseLeading, float chunkLineHeight) {
        Phrase phrase = new Phrase();
        // Pairs appear in the map's iteration order, each key directly followed by its value and a
        // newline.
        for (Map.Entry<SemiChunk, SemiChunk> entry : map.entrySet()) {
            Chunk keyChunk = new Chunk(entry.getKey().getText(), entry.getKey().getFont());
            Chunk valueChunk = new Chunk(entry.getValue().getText(), entry.getValue().getFont());
            setLineHeight(chunkLineHeight, keyChunk, valueChunk);
            addMultipleChunkIntoPhrase(phrase, keyChunk, valueChunk, Chunk.NEWLINE);
        }
        // Leading is set after all chunks are added, so it applies to the whole phrase.
        phrase.setLeading(phraseLeading);
        return new PdfPCell(phrase);
    }

    /**
     * When need to place multiple pair of key-value pair into a table with specific column number,
     * it could happen that we need to add some empty cell to fill the remaining cell.
     * @param numOfColumn how many column of the table
     * @param numOfCell how many cell
     * @return How many empty cell needs to be appended into the table
     */
    public static int calculateNumOfEmptyCellNeeded(int numOfColumn, int numOfCell) {
        // The outer modulo turns a full last row into zero instead of a whole row; for 3 columns
        // and 7 cells it gives (3 - 1) % 3 = 2, and for 6 cells (3 - 0) % 3 = 0. A zero column
        // count throws ArithmeticException.
        return (numOfColumn - (numOfCell % numOfColumn)) % numOfColumn;
    }

    /**
     * Generate a list of PdfPCell, where the number of cell is equal to the parameter passed in
     * Should be used together with calculateNumOfEmptyCellNeeded function
     * @param numberOfEmptyCell How many empty cell needs to generated
     * @return The list of PdfPCell
     */
    public static List<PdfPCell> generateEmptyCellList(int numberOfEmptyCell) {
        List<PdfPCell> cellList = new ArrayList<>();
        // Cells are created with default borders, so they show borders unless changed.
        for (int i = 0; i<numberOfEmptyCell; i++) cellList.add(new PdfPCell());
        return cellList;
    }

    /**
     * Generates a easy-styled form component that with 1 column and desired font size, the width
     * of this element cannot be modified nor is its position
     * @param text Input text
     * @param font Font desired
     * @param width Width desired
     * @param borderDebugger It indicates whether want to display border for convenient check
     * @return The wrapped content of self-design style
     */
    public static PdfPTable generateEasyHeader(String text, Font font, float width, boolean borderDebugger) throws DocumentException {
        PdfPTable headerTable = new PdfPTable(1);
        headerTable.setHorizontalAlignment(Element.ALIGN_LEFT);
        headerTable.setTotalWidth(new float[] {width});
        headerTable.setLockedWidth(true);
        PdfPCell h1 = new PdfPCell(new Phrase(new Chunk(text, font)));
        // Borders stay visible only when debugging, to show the header's bounds.
        if (!borderDebugger) {
            removeBorderOfPdfPCell(h1);
        }
        addMultipleCellsIntoTable(headerTable, h1);
        return headerTable;
    }

    /**
     * This method aims at connecting two chunks, the first is the normal one, and second is likely to be
     * a chunk of superscript.
     */
    public static Phrase generateTextWithSuperScript(String norText, Font norFont, String supText, Font supFont, float supRise) {
        Phrase phrase = new Phrase();
        Chunk geneChunk = new Chunk(norText, norFont);
        Chunk superScriptChunk = new Chunk(supText, supFont);
        // Positive rise lifts the second chunk above the baseline to form the superscript.
        superScriptChunk.setTextRise(supRise);
        phrase.add(geneChunk);
        phrase.add(superScriptChunk);
        return phrase;
    }

    public static void makeCommonSettingForTable(PdfPTable table, float[] columnWidthArray) throws DocumentException {
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        // The array length must match the table's column count, or iText rejects it.
        table.setTotalWidth(columnWidthArray);
        // Locking makes the widths absolute instead of relative to the page width.
        table.setLockedWidth(true);
    }
}
