package personal.wuyi.io.file.csv;

import java.util.List;

import org.apache.commons.csv.CSVRecord;

/**
 * The column names of a CSV file and its records, as read by CSVReader.
 */
public class CsvEntity {

    private String[] headerMapping;
    private List<CSVRecord> records;

    /**
     * Keeps the array and list it is given, so later changes to them show through the getters.
     */
    public CsvEntity(String[] headerMapping, List<CSVRecord> records) {
        this.headerMapping = headerMapping;
        this.records = records;
    }

    public String[] getHeaderMapping() {
        return headerMapping;
    }

    public List<CSVRecord> getRecords() {
        return records;
    }
}
