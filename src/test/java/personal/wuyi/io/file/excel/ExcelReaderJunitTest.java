/*
 * Tests ExcelReader by writing workbooks with ExcelWriter, or directly with POI, into a temporary
 * folder and reading them back through ExcelRecord's getters. It covers plain reads and typed
 * conversions, a password-protected read with a right and a wrong password, and a header row with
 * a missing cell. The password test also compares the process's open file descriptor count before
 * and after reading.
 */
package personal.wuyi.io.file.excel;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.sun.management.UnixOperatingSystemMXBean;

import junitx.framework.Assert;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test reads a workbook that it first writes through ExcelWriter into a temporary folder.
 */
public class ExcelReaderJunitTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so tests do not see each
     * other's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes one record for each row of values, given in the order of the columns.
     */
    private String writeWorkbook(String sheetName, List<String> columnList, Object[]... rows)
            throws InvalidFormatException, IOException {
        // The file is named after the sheet, so each call within a test needs a distinct sheet
        // name.
        String path = new File(folder.getRoot(), sheetName + ".xlsx").getPath();
        List<ExcelRecord> recordList = new ArrayList<>();
        for (Object[] row : rows) {
            ExcelRecord record = new ExcelRecord(columnList);
            for (int i = 0; i < row.length; i++) {
                // A null value leaves its slot empty, which ExcelWriter writes as a blank cell.
                record.setCellValue(columnList.get(i), row[i]);
            }
            recordList.add(record);
        }
        ExcelWriter.writeExcel(path, sheetName, recordList);
        return path;
    }

    @Test
    public void readExcelRecords() throws InvalidFormatException, IOException, ParseException {
        Date date = new Date(19938493L);
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(
                writeWorkbook("Example", Arrays.asList("Site Number", "Visit", "Score"),
                        new Object[]{"S-01", date, 89.5}, new Object[]{"S-02", null, 12}),
                "Example");
        DataFormatter fmt = new DataFormatter();
        
        List<String> printed = new ArrayList<>();
        for (ExcelRecord record : recordList) {
            Cell cell = record.getCell("Site Number");
            // Site Number is column 0 and the records come from rows 1 and 2, so the references
            // read A2 and A3.
            CellReference cr = new CellReference(cell);
            System.out.println("Cell "+cr.formatAsString()+" is "+fmt.formatCellValue(cell));
            printed.add(cr.formatAsString() + " " + fmt.formatCellValue(cell));
        }
        Assert.assertEquals(Arrays.asList("A2 S-01", "A3 S-02"), printed);

        ExcelRecord first = recordList.get(0);
        Assert.assertEquals("S-01", first.getString("Site Number"));
        Assert.assertEquals(date, first.getDate("Visit"));
        Assert.assertEquals(Double.valueOf(89.5), first.getDouble("Score"));
        // The Integer 12 was stored as a number, so it reads back as the Double 12.0.
        Assert.assertEquals(Double.valueOf(12), recordList.get(1).getDouble("Score"));
        // A cell of the wrong type gives null, or false for a boolean.
        Assert.assertNull(first.getDate("Site Number"));
        Assert.assertNull(first.getDouble("Site Number"));
        Assert.assertEquals(Boolean.FALSE, first.getBoolean("Site Number"));
        // The record keeps the Row object it was built from, so this change to the cell is what
        // the next getter reads.
        first.getCell("Score").setCellValue(true);
        Assert.assertEquals(Boolean.TRUE, first.getBoolean("Score"));
    }
    
    @Test
    public void readExcelRecordsWithPassword()
            throws InvalidFormatException, IOException, ParseException, GeneralSecurityException {
        String path = writeWorkbook("Result", Arrays.asList("GHRequestID"), new Object[]{"GH-7"});
        ExcelWriter.addPassword(path, "aabba");
        // Taken after the file is written and encrypted, so only descriptors opened by the reads
        // below would change the count.
        long openFiles = openFileCount();
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(path, "Result", "aabba");
        for (ExcelRecord record : recordList) {
            System.out.println(record.getString("GHRequestID"));
        }
        Assert.assertEquals(1, recordList.size());
        Assert.assertEquals("GH-7", recordList.get(0).getString("GHRequestID"));

        try {
            // verifyPassword fails for this password, so the reader throws before any sheet is
            // opened.
            ExcelReader.readExcelRecords(path, "Result", "wrong");
            Assert.fail("a wrong password was taken");
        } catch (EncryptedDocumentException expected) {
            // the password is checked before the workbook is read
        }
        // Both reads close the encrypted file, whether the password was right or wrong.
        Assert.assertEquals(openFiles, openFileCount());
    }

    private static long openFileCount() {
        // The cast succeeds only on JVMs whose bean exposes Unix descriptor counts, so this test
        // needs such a platform.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
                .getOpenFileDescriptorCount();
    }

    @Test
    public void readExcelRecordsWithEmptyHeaderCell() throws InvalidFormatException, IOException {
        // Header cells A1 and C1 name their columns; B1 was never written.
        String path = new File(folder.getRoot(), "Gap.xlsx").getPath();
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Gap");
        sheet.createRow(0).createCell(0).setCellValue("Name");
        sheet.getRow(0).createCell(2).setCellValue("Score");
        sheet.createRow(1).createCell(0).setCellValue("S-01");
        sheet.getRow(1).createCell(2).setCellValue(7);
        // The workbook is written and closed here, before the reader opens the same file.
        ExcelWriter.exportExcelFile(workbook, path);

        // getColumnMapping skips the absent B1, giving Name to 0 and Score to 2, so Score still
        // finds column C and its 7 reads as 7.0.
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(path, "Gap");
        Assert.assertEquals("S-01", recordList.get(0).getString("Name"));
        Assert.assertEquals(Double.valueOf(7), recordList.get(0).getDouble("Score"));
    }
}
