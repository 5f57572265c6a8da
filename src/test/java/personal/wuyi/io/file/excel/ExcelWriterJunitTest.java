package personal.wuyi.io.file.excel;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.junit.Test;

/**
 * addPasswordTest needs Test.xlsx, which writeExcelTest creates. JUnit does not guarantee the
 * order the tests run in.
 */
public class ExcelWriterJunitTest {
    @Test
    public void writeExcelTest() throws EncryptedDocumentException, InvalidFormatException, IOException {
        // The list order fixes the columns: Name 0, Gender 1, Score 2, Date 3.
        List<String> columnList = Arrays.asList("Name", "Gender", "Score", "Date");
        List<ExcelRecord> recordList = new ArrayList<>();
        ExcelRecord r1 = new ExcelRecord(columnList);
        r1.setCellValue("Name", "John");
        r1.setCellValue("Gender", "F");
        r1.setCellValue("Score", 89.7);
        r1.setCellValue("Date", new Date(19938493L));
        recordList.add(r1);
        // Running this again reuses sheet Test4 in the existing file and rewrites it from row 0.
        ExcelWriter.writeExcel("Test.xlsx", "Test4", recordList);
    }
    
    @Test
    public void addPasswordTest() throws InvalidFormatException, IOException, GeneralSecurityException {
        ExcelWriter.addPassword("Test.xlsx", "aabba");
    }
}
