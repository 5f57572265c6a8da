package personal.wuyi.io.file.csv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import junitx.framework.Assert;
import junitx.framework.ArrayAssert;

import org.apache.commons.csv.CSVFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads data/test.csv relative to the working directory; its header line is name, gender, age,
 * phone, followed by three records.
 */
public class CSVReaderJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void getCsvEntityTest() throws IOException {
        // The first line names the columns and is not a record.
        CsvEntity entity = new CSVReader("data/test.csv", CSVFormat.DEFAULT, HeaderOption.WITH_HEADER).getCsvEntity();
        ArrayAssert.assertEquals(new String[]{"name", "gender", "age", "phone"}, entity.getHeaderMapping());
        Assert.assertEquals(3, entity.getRecords().size());
        Assert.assertEquals("john", entity.getRecords().get(0).get("name"));

        // Columns are named by position and the first line is a record.
        entity = new CSVReader("data/test.csv", CSVFormat.DEFAULT, HeaderOption.WITHOUT_HEADER).getCsvEntity();
        ArrayAssert.assertEquals(new String[]{"0", "1", "2", "3"}, entity.getHeaderMapping());
        Assert.assertEquals(4, entity.getRecords().size());
        Assert.assertEquals("name", entity.getRecords().get(0).get("0"));

        // A given array names the columns, in place of the file's first line.
        entity = new CSVReader("data/test.csv", CSVFormat.DEFAULT, HeaderOption.WITH_HEADER,
                new String[]{"a", "b", "c", "d"}).getCsvEntity();
        // Still three records, because WITH_HEADER skips the file's first line even when names are
        // given.
        Assert.assertEquals(3, entity.getRecords().size());
        // Record 2 is the third one, and "c" names position 2, which holds age in the file.
        Assert.assertEquals("1234", entity.getRecords().get(2).get("c"));
    }

    @Test
    public void getCsvEntityWithPipeDelimiterTest() throws IOException {
        // The header line is split on the pipe itself, not on a pattern.
        File file = folder.newFile("pipe.csv");
        // Written as UTF-8 with "\n" line ends, into a folder the rule removes after the test.
        Files.write(file.toPath(), "name|age\njohn|35\n".getBytes(StandardCharsets.UTF_8));
        CsvEntity entity = new CSVReader(file.getPath(), CSVFormat.DEFAULT.withDelimiter('|'),
                HeaderOption.WITH_HEADER).getCsvEntity();
        ArrayAssert.assertEquals(new String[]{"name", "age"}, entity.getHeaderMapping());
        Assert.assertEquals("35", entity.getRecords().get(0).get("age"));
    }
}
