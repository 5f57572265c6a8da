package personal.wuyi.io.file.csv;

import java.io.IOException;

import org.apache.commons.csv.CSVFormat;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests only print output and assert nothing; they need data/test.csv relative to the working
 * directory.
 */
public class CsvPresenterJunitTest {
    private CsvEntity entity;

    @Before
    public void initialize() throws IOException {
        entity = new CSVReader("data/test.csv", CSVFormat.DEFAULT, HeaderOption.WITH_HEADER).getCsvEntity();
    }

    @Test
    public void printContentWithTabDelimiter() {
        CsvPresenter.printContentWithTabDelimiter(entity, true);
        CsvPresenter.printContentWithTabDelimiter(entity, false);
    }

    @Test
    public void printContentWithCommaDelimiter() {
        CsvPresenter.printContentWithCommaDelimiter(entity, true);
        CsvPresenter.printContentWithCommaDelimiter(entity, false);
    }

    @Test
    public void printContentWithDelimiter() {
        // Any string works as the delimiter, including multi-character ones.
        CsvPresenter.printContentWithDelimiter(entity, true, " ? ");
        CsvPresenter.printContentWithDelimiter(entity, false, " ? ");
    }

    @Test
    public void printContentInMySqlStyle() {
        CsvPresenter.printContentInMySqlStyle(entity, true);
        CsvPresenter.printContentInMySqlStyle(entity, false);
    }

}
