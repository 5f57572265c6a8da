/*
 * Holds one spreadsheet row in one of two forms. A record built from a POI Row and a header map is
 * read through the typed getters. A record built from a column list collects values in an array
 * that ExcelWriter turns into cells. The column map, name to zero-based column index, is the state
 * both forms share. Getters need the Row form and setCellValue needs the list form, since the
 * other field stays null.
 */
package personal.wuyi.io.file.excel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

public class ExcelRecord {
    private Object[] cellArray;
    private Row row;
    private Map<String, Integer> columnMap;

    public ExcelRecord(Row row, Map<String, Integer> columnMap) {
        this.row = row;
        this.columnMap = columnMap;
    }

    public ExcelRecord(List<String> columnList) {
        cellArray = new Object[columnList.size()];
        columnMap = convertColumnListToColumnMap(columnList);
    }

    /**
     * Numbers columns by list order, so ["Name","Score"] maps Name to 0 and Score to 1; a repeated
     * name keeps its later index.
     */
    protected Map<String, Integer> convertColumnListToColumnMap(List<String> columnList) {
        Map<String, Integer> map = new HashMap<>();
        int index = 0;
        for (String column : columnList) {
            map.put(column, index++);
        }
        return map;
    }

    public void setCellValue(String name, Object value) {
        if (columnMap.get(name) == null) {
            throw new IllegalArgumentException("No matched column: " + name);
        }
        cellArray[columnMap.get(name)] = value;
    }

    public String getString(String name) {
        DataFormatter fmt = new DataFormatter();
        Cell cell = getCell(name);
        return cell == null ? null : fmt.formatCellValue(cell);
    }

    public Date getDate(String name) {
        Cell cell = getCell(name);
        try {
            return cell == null ? null : cell.getDateCellValue();
        } catch (IllegalStateException ex) {
            return null;
        }
    }

    public Double getDouble(String name) {
        Cell cell = getCell(name);
        try {
            return cell == null ? null : cell.getNumericCellValue();
        } catch (IllegalStateException ex) {
            return null;
        }
    }

    public Boolean getBoolean(String name) {
        Cell cell = getCell(name);
        try {
            return cell == null ? null : cell.getBooleanCellValue();
        } catch (IllegalStateException ex) {
            // A non-boolean cell gives false here, unlike the null that the other getters give.
            return false;
        }
    }

    public Cell getCell(String name) {
        return row.getCell(columnMap.get(name));
    }

    public Map<String, Integer> getColumnMap() {
        return columnMap;
    }
    
    public Object[] getCellArray() {
        return cellArray;
    }
}
