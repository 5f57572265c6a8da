package personal.wuyi.io.file.excel;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.CellReference;
import org.junit.Test;

/**
 * These tests only print values and make no assertions. They read files at fixed local paths.
 */
public class ExcelReaderJunitTest {

    @Test
    public void readExcelRecords() throws InvalidFormatException, IOException, ParseException {
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(
                "/Users/someuser/Downloads/sample_manifest_template.xlsx",
                "Example");
        // DataFormatter renders the cell value as text formatted the way the cell displays it.
        DataFormatter fmt = new DataFormatter();
        
        for (ExcelRecord record : recordList) {
            Cell cell = record.getCell("Site Number");
            // CellReference gives the A1-style address of the cell.
            CellReference cr = new CellReference(cell);
            System.out.println("Cell "+cr.formatAsString()+" is "+fmt.formatCellValue(cell));
        }
    }
    
    public void readExcelRecordsWithPassword() throws InvalidFormatException, IOException, ParseException {
        List<ExcelRecord> recordList = ExcelReader.readExcelRecords(
                "/Users/someuser/Documents/Projects/sample_report.xlsx",
                "Result", "<password>");
        for (ExcelRecord record : recordList) {
            System.out.println(record.getString("GHRequestID"));
        }
        
    }
}
