/*
 * Writes lists of ExcelRecord into a named sheet of an .xlsx workbook and can then encrypt the
 * file with a password. writeExcel opens the file if it exists or starts a new workbook, and
 * reuses or creates the sheet. It writes a header row from the first record's column map and one
 * row per record beneath it, then exports. exportExcelFile both writes and closes the workbook, so
 * it must be the last call on it. addPassword works on a finished file and replaces it with an
 * encrypted container.
 */
package personal.wuyi.io.file.excel;

import com.codepoetics.protonpack.maps.MapStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import personal.wuyi.file.FileUtil;

public class ExcelWriter {

    private ExcelWriter() {
    }

    public static void writeExcel(String filePath, String sheetName, List<ExcelRecord> recordList)
            throws IOException, InvalidFormatException {
        boolean isFileExist = FileUtil.isExist(filePath);
        Workbook workbook = isFileExist ? WorkbookFactory.create(new File(filePath)) : new XSSFWorkbook();
        Sheet sheet = ExcelUtil.isSheetExist(workbook, sheetName) ? workbook.getSheet(sheetName)
                : workbook.createSheet(sheetName);
        addRecordsIntoSheet(sheet, recordList);

        // an existing file is still open by the workbook, so write to a temporary file and move it over
        if (isFileExist) {
            exportExcelFile(workbook, filePath + "_tmp");
            FileUtil.cutFile(filePath + "_tmp", filePath);
        } else {
            exportExcelFile(workbook, filePath);
        }
    }

    protected static void addRecordsIntoSheet(Sheet sheet, List<ExcelRecord> recordList) {
        // The header comes from the first record only, so the list must not be empty and every
        // record should share that column map.
        addColumnHeadersIntoSheet(sheet, recordList.get(0).getColumnMap());
        addDataRowsIntoSheet(sheet, recordList);
    }

    protected static void addColumnHeadersIntoSheet(Sheet sheet, Map<String, Integer> columnMap) {
        // Turning the map around lets the loop fetch names by index 0 to size-1, which relies on
        // indices being contiguous from 0, as convertColumnListToColumnMap makes them.
        Map<Integer, String> inversedMap = MapStream.of(columnMap).inverseMapping().collect();

        Row row = sheet.createRow(0);

        for (int i = 0; i < inversedMap.size(); i++) {
            row.createCell(i).setCellValue(inversedMap.get(i));
        }
    }

    protected static void addDataRowsIntoSheet(Sheet sheet, List<ExcelRecord> recordList) {
        int rowIndex = 1;
        for (ExcelRecord record : recordList) {
            // Data starts at row 1 under the header; when the sheet already has a row at that
            // index, createRow puts a new one in its place.
            Row row = sheet.createRow(rowIndex++);
            int columnIndex = 0;
            Object[] cellArray = record.getCellArray();
            for (Object object : cellArray) {
                Cell cell = row.createCell(columnIndex++);
                setCellValue(cell, object);
            }
        }
    }

    /**
     * An Integer is widened to a double, so 12 is stored as the number 12.0; other types,
     * including null and Boolean, leave the created cell blank.
     */
    protected static void setCellValue(Cell cell, Object object) {
        if (object instanceof String) {
            cell.setCellValue((String) object);
        } else if (object instanceof Integer) {
            cell.setCellValue((Integer) object);
        } else if (object instanceof Double) {
            cell.setCellValue((Double) object);
        } else if (object instanceof Date) {
            cell.setCellValue((Date) object);
        }
    }

    protected static void exportExcelFile(Workbook workbook, String filePath) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            workbook.write(outputStream);
        } finally {
            workbook.close();
        }
    }

    public static void addPassword(String filePath, String password)
            throws InvalidFormatException, IOException, GeneralSecurityException {
        POIFSFileSystem fileSystem = new POIFSFileSystem();
        EncryptionInfo encryptionInfo = new EncryptionInfo(EncryptionMode.agile);
        Encryptor encryptor = encryptionInfo.getEncryptor();
        // The password is set on the encryptor before any data stream is taken from it.
        encryptor.confirmPassword(password);
        
        OPCPackage opc = OPCPackage.open(new File(filePath), PackageAccess.READ_WRITE);
        OutputStream outputStream = encryptor.getDataStream(fileSystem);
        opc.save(outputStream);
        opc.close();

        // Opening this stream truncates the file, so the package has already been saved into the
        // in-memory file system and closed.
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        fileSystem.writeFilesystem(fileOutputStream);
        fileOutputStream.close();
    }
}
