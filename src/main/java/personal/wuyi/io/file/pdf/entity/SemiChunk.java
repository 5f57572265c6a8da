package personal.wuyi.io.file.pdf.entity;

import com.itextpdf.text.Font;

/**
 * A text and its font, from which PdfComponentUtil builds a Chunk.
 */
public class SemiChunk {

    private String text;
    private Font font;

    /**
     * The fields are set only here and have no setters, so a pair never changes once built.
     */
    public SemiChunk(String text, Font font) {
        this.text = text;
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }
}
