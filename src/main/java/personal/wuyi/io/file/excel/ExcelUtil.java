/*
 * Reports whether the workbook holds a sheet of that name, by testing getSheet for null.
 */
package personal.wuyi.io.file.excel;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {
    private ExcelUtil() {
    }
    
    public static boolean isSheetExist(Workbook workbook, String sheetName) {
        return workbook.getSheet(sheetName) == null ? false : true;
    }
}
