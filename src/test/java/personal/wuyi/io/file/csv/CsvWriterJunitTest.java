/*
 * Writes three records to ddd.csv in the working directory, reads the file back as UTF-8 and
 * compares it with the expected lines, then checks that a path inside a missing folder raises
 * IOException.
 */
package personal.wuyi.io.file.csv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import junitx.framework.Assert;

import org.apache.commons.csv.CSVFormat;
import org.junit.Test;

public class CsvWriterJunitTest {

    @Test
    public void writeCSVTest() throws IOException {

        List<Object[]> records = new ArrayList<Object[]>();
        records.add(new Object[]{"john", "smith", "male", "35", "555-010-0001"});
        records.add(new Object[]{"alen", "mary", "female", "27", "555-010-0002"});
        records.add(new Object[]{"jane", "doe", "female", "32", "555-010-0003"});

        // CSVFormat.DEFAULT ends records with "\r\n"; the separator is set to '\n' so the expected
        // text matches.
        CsvWriter writer = new CsvWriter("ddd.csv", CSVFormat.DEFAULT.withRecordSeparator(CsvPresenter.lineDelimiter));

        // An earlier run's file is removed, so only this run's writing is read back.
        Files.deleteIfExists(Paths.get("ddd.csv"));
        writer.writeCSV(records);

        Assert.assertEquals("john,smith,male,35,555-010-0001\n"
                + "alen,mary,female,27,555-010-0002\n"
                + "jane,doe,female,32,555-010-0003\n",
                new String(Files.readAllBytes(Paths.get("ddd.csv")), StandardCharsets.UTF_8));

        // A file that cannot be written is reported to the caller.
        try {
            // FileWriter cannot create a file in a folder that does not exist, so writeCSV throws
            // before any record is written.
            new CsvWriter("missing/ddd.csv", CSVFormat.DEFAULT).writeCSV(records);
            Assert.fail("no error for a missing folder");
        } catch (IOException expected) {
        }
    }

}
