/*
 * Tests ExcelWriter by writing records, reading them back with ExcelReader and checking the
 * values, and by encrypting a written file. writeExcelTest and addPasswordTest use Test.xlsx in
 * the working directory, so that file outlives the test. writeExcelIntoExistingFileTest works in a
 * temporary folder.
 */
package personal.wuyi.io.file.excel;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import junitx.framework.Assert;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * addPasswordTest needs Test.xlsx, which writeExcelTest creates, so it runs writeExcelTest first:
 * JUnit does not guarantee the order the tests run in.
 */
public class ExcelWriterJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeExcelTest() throws EncryptedDocumentException, InvalidFormatException, IOException {
        List<String> columnList = Arrays.asList("Name", "Gender", "Score", "Date");
        List<ExcelRecord> recordList = new ArrayList<>();
        ExcelRecord r1 = new ExcelRecord(columnList);
        r1.setCellValue("Name", "John");
        r1.setCellValue("Gender", "F");
        r1.setCellValue("Score", 89.7);
        // The record's array has four slots in list order, and each set fills the slot its name
        // maps to.
        r1.setCellValue("Date", new Date(19938493L));
        recordList.add(r1);
        // An earlier run's Test.xlsx, which addPasswordTest encrypts, is removed so that a new
        // file is written.
        new File("Test.xlsx").delete();
        // With the file deleted, writeExcel starts a new workbook and writes straight to the path.
        ExcelWriter.writeExcel("Test.xlsx", "Test4", recordList);

        ExcelRecord read = ExcelReader.readExcelRecords("Test.xlsx", "Test4").get(0);
        Assert.assertEquals("John", read.getString("Name"));
        Assert.assertEquals("F", read.getString("Gender"));
        Assert.assertEquals(Double.valueOf(89.7), read.getDouble("Score"));
        Assert.assertEquals(new Date(19938493L), read.getDate("Date"));
    }

    @Test
    public void writeExcelIntoExistingFileTest() throws InvalidFormatException, IOException {
        String path = new File(folder.getRoot(), "Book.xlsx").getPath();
        ExcelRecord record = new ExcelRecord(Arrays.asList("Name"));
        record.setCellValue("Name", "first");
        // The first call creates Book.xlsx; later calls find it and go through the _tmp file.
        ExcelWriter.writeExcel(path, "One", Arrays.asList(record));
        // The same record is reused; the earlier write has already been exported, so changing its
        // array does not alter sheet One.
        record.setCellValue("Name", "second");
        ExcelWriter.writeExcel(path, "Two", Arrays.asList(record));
        // A sheet that exists is written over.
        record.setCellValue("Name", "third");
        // Sheet Two already exists, so its header and data rows are created again over the old
        // ones.
        ExcelWriter.writeExcel(path, "Two", Arrays.asList(record));

        Assert.assertEquals("first", ExcelReader.readExcelRecords(path, "One").get(0).getString("Name"));
        Assert.assertEquals("third", ExcelReader.readExcelRecords(path, "Two").get(0).getString("Name"));
        Assert.assertFalse(new File(path + "_tmp").exists());
    }
    
    @Test
    public void addPasswordTest() throws InvalidFormatException, IOException, GeneralSecurityException {
        writeExcelTest();
        // Test.xlsx is rewritten in place as an encrypted container that only the password reading
        // path can open.
        ExcelWriter.addPassword("Test.xlsx", "aabba");

        Assert.assertEquals("John", ExcelReader.readExcelRecords("Test.xlsx", "Test4", "aabba").get(0).getString("Name"));
        try {
            // Without a password the reader opens the file directly with WorkbookFactory, which
            // fails on the encrypted container.
            ExcelReader.readExcelRecords("Test.xlsx", "Test4");
            Assert.fail("the file is still readable without its password");
        } catch (EncryptedDocumentException expected) {
            // the file is now an encrypted container
        }
    }
}
