/*
 * Writes a list of object arrays to a file in the given Commons CSV format, one array per record,
 * replacing any existing content.
 */
package personal.wuyi.io.file.csv;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

public class CsvWriter {
    private String filePath;
    private CSVFormat csvFormat;


    public CsvWriter() {
    }

    public CsvWriter(String filePath, CSVFormat csvFormat) {
        this.filePath = filePath;
        this.csvFormat = csvFormat;
    }


    public void writeCSV(List<Object[]> records) throws IOException {

        // Closing both resources here flushes the printer's output; an open or write failure
        // propagates as IOException.
        try (FileWriter fileWriter = new FileWriter(filePath);
             CSVPrinter csvFilePrinter = new CSVPrinter(fileWriter, csvFormat);) {

            for (Object[] record : records) {
                csvFilePrinter.printRecord(record);
            }


        }
    }


}
