package personal.wuyi.io.file.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads one worksheet into ExcelRecord objects, using row 0 as the header row and each later row
 * as one record.
 */
public class ExcelReader {

    private ExcelReader() {
    }

    /**
     * Read excel records from a worksheet of an excel file.
     * 
     * @param filePath
     * @param sheetName
     * @return records
     * @throws InvalidFormatException
     * @throws IOException
     */
    public static List<ExcelRecord> readExcelRecords(String filePath, String sheetName)
            throws InvalidFormatException, IOException {
        return readExcelRecords(filePath, sheetName, null);
    }

    /**
     * Read excel records from a worksheet of an excel file. If a password is given, the file is
     * decrypted first using the password.
     * 
     * @param filePath
     * @param sheetName
     * @param password
     * @return
     * @throws InvalidFormatException
     * @throws IOException
     */
    public static List<ExcelRecord> readExcelRecords(String filePath, String sheetName, String password)
            throws InvalidFormatException, IOException {
        Workbook workbook = null;
        // A null password means the file is read as a plain workbook; any other value goes through
        // decryption first.
        if (password == null) {
            workbook = WorkbookFactory.create(new File(filePath));
        } else {
            workbook = decryptWorkbook(filePath, password);
        }

        try {
            Sheet sheet = workbook.getSheet(sheetName);
            // Row 0 must hold the column names, because every record looks up its cells by these
            // names.
            Map<String, Integer> columnMap = getColumnMapping(sheet.getRow(0));
            List<ExcelRecord> recordList = new ArrayList<>();
            // getLastRowNum is the zero-based index of the last row, so +1 includes it; for rows 0 to
            // 5 the loop visits 1 to 5. Blank rows come back as null and are skipped.
            for (int i = 1; i < sheet.getLastRowNum() + 1; i++) {
                if (sheet.getRow(i) != null) {
                    recordList.add(new ExcelRecord(sheet.getRow(i), columnMap));
                }
            }
            return recordList;
        } finally {
            workbook.close();
        }
    }

    /**
     * Maps each header text to its column index. The header cells are read as strings, and a
     * repeated name keeps the last column with that name.
     */
    protected static Map<String, Integer> getColumnMapping(Row row) {
        Map<String, Integer> columnMap = new HashMap<>();
        short minColIx = row.getFirstCellNum();
        short maxColIx = row.getLastCellNum();
        // getLastCellNum is one past the last cell, so the bound is exclusive; for header cells A
        // to C, first is 0 and last is 3.
        for (short i = minColIx; i < maxColIx; i++) {
            Cell cell = row.getCell(i);
            // An empty header cell between named columns is absent, and its column gets no name.
            if (cell != null) {
                columnMap.put(cell.getStringCellValue(), cell.getColumnIndex());
            }
        }
        return columnMap;
    }

    /**
     * Opens the file read-only and returns a workbook built from the decrypted stream.
     */
    protected static Workbook decryptWorkbook(String filePath, String password)
            throws InvalidFormatException, IOException {
        NPOIFSFileSystem fileSystem = new NPOIFSFileSystem(new File(filePath), true);
        EncryptionInfo encryptionInfo = new EncryptionInfo(fileSystem);
        Decryptor decryptor = Decryptor.getInstance(encryptionInfo);
        InputStream dataStream = null;
        try {
            // The password must be verified before getDataStream is called. A wrong password
            // raises EncryptedDocumentException, and crypto failures are wrapped in the same
            // exception type.
            if (!decryptor.verifyPassword(password)) {
                throw new EncryptedDocumentException("Unable to process: document is encrypted");
            }
            dataStream = decryptor.getDataStream(fileSystem);
            // The workbook is built in memory from the stream, so the file can be closed after.
            return WorkbookFactory.create(dataStream);
        } catch (GeneralSecurityException ex) {
            throw new EncryptedDocumentException("Unable to process encrypted document", ex);
        } finally {
            fileSystem.close();
        }
    }
}
