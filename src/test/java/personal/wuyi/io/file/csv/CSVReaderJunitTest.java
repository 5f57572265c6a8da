package personal.wuyi.io.file.csv;

import java.io.IOException;

import junitx.framework.Assert;
import junitx.framework.ArrayAssert;

import org.apache.commons.csv.CSVFormat;
import org.junit.Test;

public class CSVReaderJunitTest {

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
        Assert.assertEquals(3, entity.getRecords().size());
        Assert.assertEquals("1234", entity.getRecords().get(2).get("c"));
    }
}
