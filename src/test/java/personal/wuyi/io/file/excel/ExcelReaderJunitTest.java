package personal.wuyi.io.file.excel;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import junitx.framework.Assert;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.CellReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test reads a workbook that it first writes through ExcelWriter into a temporary folder.
 */
public class ExcelReaderJunitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes one record for each row of values, given in the order of the columns.
     */
    private String writeWorkbook(String sheetName, List<String> columnList, Object[]... rows)
            throws InvalidFormatException, IOException {
        String path = new File(folder.getRoot(), sheetName + ".xlsx").getPath();
        List<ExcelRecord> recordList = new ArrayList<>();
        for (Object[] row : rows) {
            ExcelRecord record = new ExcelRecord(columnList);
            for (int i = 0; i < row.length; i++) {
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
        // DataFormatter renders the cell value as text formatted the way the cell displays it.
        DataFormatter fmt = new DataFormatter();
        
        List<String> printed = new ArrayList<>();
        for (ExcelRecord record : recordList) {
            Cell cell = record.getCell("Site Number");
            // CellReference gives the A1-style address of the cell.
            CellReference cr = new CellReference(cell);
            System.out.println("Cell "+cr.formatAsString()+" is "+fmt.formatCellValue(cell));
            printed.add(cr.formatAsString() + " " + fmt.formatCellValue(cell));
        }
        Assert.assertEquals(Arrays.asList("A2 S-01", "A3 S-02"), printed);

        ExcelRecord first = recordList.get(0);
        Assert.assertEquals("S-01", first.getString("Site Number"));
        Assert.assertEquals(date, first.getDate("Visit"));
        Assert.assertEquals(Double.valueOf(89.5), first.getDouble("Score"));
        Assert.assertEquals(Double.valueOf(12), recordList.get(1).getDouble("Score"));
        // A cell of the wrong type gives null, or false for a boolean.
        Assert.assertNull(first.getDate("Site Number"));
        Assert.assertNull(first.getDouble("Site Number"));
        Assert.assertEquals(Boolean.FALSE, first.getBoolean("Site Number"));
        first.getCell("Score").setCellValue(true);
        Assert.assertEquals(Boolean.TRUE, first.getBoolean("Score"));
    }
    
    @Test
    public void readExcelRecordsWithPassword()
            throws InvalidFormatException, IOException, ParseException, GeneralSecurityException {
        String path = writeWorkbook("Result", Arrays.asList("GHRequestID"), new Object[]{"GH-7"});
        ExcelWriter.addPassword(path, "aabba");
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(path, "Result", "aabba");
        for (ExcelRecord record : recordList) {
            System.out.println(record.getString("GHRequestID"));
        }
        Assert.assertEquals(1, recordList.size());
        Assert.assertEquals("GH-7", recordList.get(0).getString("GHRequestID"));

        try {
            ExcelReader.readExcelRecords(path, "Result", "wrong");
            Assert.fail("a wrong password was taken");
        } catch (EncryptedDocumentException expected) {
            // the password is checked before the workbook is read
        }
    }
}
