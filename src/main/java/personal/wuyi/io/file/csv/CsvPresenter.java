/*
 * Renders a CsvEntity's records as text, either as delimited lines or as a bordered, right-aligned
 * table, and each print method writes the matching rendering to System.out with println. Every row
 * walks the entity's header names in order and fetches each cell by name. The table path first
 * measures each column's widest value, header included, then reuses those widths for the border,
 * header row and body, so all lines come out the same length.
 */
package personal.wuyi.io.file.csv;

import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVRecord;

public class CsvPresenter {

    /**
     * Ends every rendered row, so rows use '\n' whatever the platform; println adds the platform
     * separator only after the whole block.
     */
    static final String lineDelimiter = "\n";

    private CsvPresenter() {
    }

    public static void printContentWithTabDelimiter(CsvEntity csvEntity, boolean printHeader) {
        System.out.println(outputContentWithTabDelimiter(csvEntity, printHeader));
    }

    public static void printContentWithCommaDelimiter(CsvEntity csvEntity, boolean printHeader) {
        System.out.println(outputContentWithCommaDelimiter(csvEntity, printHeader));
    }

    public static void printContentWithDelimiter(CsvEntity csvEntity, boolean printHeader, String delimiter) {
        System.out.println(outputContentWithDelimiter(csvEntity, printHeader, delimiter));
    }

    public static void printContentInMySqlStyle(CsvEntity csvEntity, boolean printHeader) {
        System.out.println(outputContentInMySqlStyle(csvEntity, printHeader));
    }


    public static String outputContentWithTabDelimiter(CsvEntity csvEntity, boolean printHeader) {
        return outputContentWithDelimiter(csvEntity, printHeader, "\t");
    }

    public static String outputContentWithCommaDelimiter(CsvEntity csvEntity, boolean printHeader) {
        return outputContentWithDelimiter(csvEntity, printHeader, ",");
    }

    /**
     * The delimiter follows every field, the last one included, so cells a and b with "," render
     * as "a,b," plus the line end; the header line joins the names the same way.
     */
    public static String outputContentWithDelimiter(CsvEntity csvEntity, boolean printHeader, String delimiter) {

        StringBuilder sb = new StringBuilder();

        if (printHeader) {
            for (String header : csvEntity.getHeaderMapping()) {
                sb.append(header).append(delimiter);
            }
            sb.append(CsvPresenter.lineDelimiter);
        }

        List<CSVRecord> records = csvEntity.getRecords();

        for (CSVRecord csvRecord : records) {
            for (String header : csvEntity.getHeaderMapping()) {
                sb.append(csvRecord.get(header)).append(delimiter);
            }
            sb.append(CsvPresenter.lineDelimiter);
        }

        return sb.toString();
    }

    public static String outputContentInMySqlStyle(CsvEntity csvEntity, boolean printHeader) {

        List<CSVRecord> records = csvEntity.getRecords();
        String[] headerMapping = csvEntity.getHeaderMapping();

        // Widths are computed before any output, so header name lengths count even when
        // printHeader is false.
        Map<String, Integer> maxLengths = countMaxLengthOfColumn(records, headerMapping);

        StringBuilder sb = new StringBuilder();

        // With the header the table is border, header row, border, body, border; without it only
        // border, body, border.
        if (printHeader) {
            sb.append(outputTableBorder(headerMapping, maxLengths));
            sb.append(outputHeaderRow(headerMapping, maxLengths));
        }

        sb.append(outputTableBorder(headerMapping, maxLengths));
        sb.append(outputTableBody(records, headerMapping, maxLengths));
        sb.append(outputTableBorder(headerMapping, maxLengths));
        return sb.toString();

    }


    /*
     * +-----------+----------+----------+----------+
     */
    private static String outputTableBorder(String[] headerMapping, Map<String, Integer> maxLengths) {

        // Each column gets its width plus two dashes, one per padding space around a cell; widths
        // 4, 6, 4 and 12 give "+------+--------+------+--------------+". The last column is found
        // by comparing names with the final header.
        StringBuilder sb = new StringBuilder();
        sb.append("+-");
        for (String header : headerMapping) {

            sb.append(Strings.repeat("-", maxLengths.get(header)));

            if (headerMapping[headerMapping.length - 1].equals(header))
                sb.append("-+");
            else
                sb.append("-+-");
        }
        sb.append(CsvPresenter.lineDelimiter);
        return sb.toString();
    }

    private static String outputHeaderRow(String[] headerMapping, Map<String, Integer> maxLengths) {

        StringBuilder sb = new StringBuilder();

        // The row opens with "| " and each cell adds its own closing " | ", which leaves a
        // trailing space before the line end.
        sb.append("| ");
        for (String header : headerMapping) {
            sb.append(outputOneCell(header, maxLengths.get(header)));
        }
        sb.append(CsvPresenter.lineDelimiter);
        return sb.toString();

    }

    private static String outputTableBody(List<CSVRecord> records, String[] headerMapping, Map<String, Integer> maxLengths) {

        StringBuilder sb = new StringBuilder();

        for (CSVRecord record : records) {
            sb.append("| ");
            for (String header : headerMapping) {
                sb.append(outputOneCell(record.get(header), maxLengths.get(header)));
            }
            sb.append(CsvPresenter.lineDelimiter);
        }
        return sb.toString();
    }

    private static String outputOneCell(String cellContent, int maxColumnLength) {

        StringBuilder sb = new StringBuilder();

        // Right-aligns by padding on the left: width 4 and cell "35" give "  35 | ". The padding
        // count cannot go negative because countMaxLengthOfColumn saw every cell and header.
        sb.append(Strings.repeat(" ", maxColumnLength - cellContent.length()));
        sb.append(cellContent);
        sb.append(" | ");

        return sb.toString();
    }


    private static Map<String, Integer> countMaxLengthOfColumn(List<CSVRecord> records, String[] headerMapping) {

        Map<String, Integer> maxLengths = new HashMap<>();

        for (String header : headerMapping) {
            // Starting from each header's own length makes the name fit its column; age values 35,
            // 27 and 1234 then raise the "age" width from 3 to 4.
            maxLengths.put(header, header.length());
        }

        for (CSVRecord record : records) {
            for (String header : headerMapping) {

                int currentLength = record.get(header).length();
                int maxLength = maxLengths.get(header);

                if (currentLength > maxLength) {
                    maxLengths.put(header, currentLength);
                }
            }
        }

        return maxLengths;
    }
}
