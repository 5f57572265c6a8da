/*
 * Each test reads the file again, redirects System.out into an in-memory buffer, prints the
 * content with and then without a header, and compares the captured text with strings built from
 * shared constants. System.out is restored after every test so later output is unaffected.
 */
package personal.wuyi.io.file.csv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import junitx.framework.Assert;

import org.apache.commons.csv.CSVFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test checks what the print methods write for data/test.csv, which needs that file relative
 * to the working directory; the print methods hand on what the output methods render.
 */
public class CsvPresenterJunitTest {
    /**
     * The trailing commas come from the presenter putting the delimiter after every field, the
     * last one included.
     */
    private static final String HEADER = "name,gender,age,phone,\n";
    private static final String BODY = "john,male,35,555-010-0001,\n"
            + "alen,female,27,555-010-0002,\n"
            + "jane,female,1234,555-010-0003,\n";
    /**
     * Widths 4, 6, 4 and 12 are the longest value or name in each column, plus one padding dash on
     * each side.
     */
    private static final String BORDER = "+------+--------+------+--------------+\n";
    private static final String TABLE_BODY = "| john |   male |   35 | 555-010-0001 | \n"
            + "| alen | female |   27 | 555-010-0002 | \n"
            + "| jane | female | 1234 | 555-010-0003 | \n";

    private CsvEntity entity;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Captured before initialize replaces System.out, so restoreOut can put it back.
     */
    private final PrintStream stdout = System.out;

    @Before
    public void initialize() throws IOException {
        entity = new CSVReader("data/test.csv", CSVFormat.DEFAULT, HeaderOption.WITH_HEADER).getCsvEntity();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /**
     * What a test prints: the content with the header, then without it, each ended by println.
     */
    private void assertPrinted(String withHeader, String withoutHeader) {
        // Rows end with '\n' from the presenter while println adds System.lineSeparator, so both
        // are expected.
        Assert.assertEquals(withHeader + System.lineSeparator() + withoutHeader + System.lineSeparator(),
                printed.toString());
    }

    @Test
    public void printContentWithTabDelimiter() {
        CsvPresenter.printContentWithTabDelimiter(entity, true);
        CsvPresenter.printContentWithTabDelimiter(entity, false);
        // Swapping commas works because no expected value contains a comma.
        assertPrinted((HEADER + BODY).replace(",", "\t"), BODY.replace(",", "\t"));
    }

    @Test
    public void printContentWithCommaDelimiter() {
        CsvPresenter.printContentWithCommaDelimiter(entity, true);
        CsvPresenter.printContentWithCommaDelimiter(entity, false);
        assertPrinted(HEADER + BODY, BODY);
    }

    @Test
    public void printContentWithDelimiter() {
        CsvPresenter.printContentWithDelimiter(entity, true, " ? ");
        CsvPresenter.printContentWithDelimiter(entity, false, " ? ");
        assertPrinted((HEADER + BODY).replace(",", " ? "), BODY.replace(",", " ? "));
    }

    @Test
    public void printContentInMySqlStyle() {
        CsvPresenter.printContentInMySqlStyle(entity, true);
        CsvPresenter.printContentInMySqlStyle(entity, false);
        assertPrinted(BORDER + "| name | gender |  age |        phone | \n" + BORDER + TABLE_BODY + BORDER,
                BORDER + TABLE_BODY + BORDER);
    }

}
