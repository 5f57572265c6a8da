/*
 * Loads a whole delimited file into a CsvEntity during construction. Column names come from the
 * caller, from the file's first line, or are generated as "0", "1", ... from that line's field
 * count. The first line is read by its own reader before a FileReader feeds every record to
 * Commons CSV under those names. With WITH_HEADER the first parsed record, which is the header
 * line itself, is dropped so only data rows remain. The setters only change fields and trigger no
 * reload.
 */
package personal.wuyi.io.file.csv;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class CSVReader {

    private String filePath;
    private Reader reader;

    private CSVFormat csvFormat;
    private HeaderOption csvHeader;
    private CsvEntity csvEntity;

    public CSVReader() {

    }

    /**
     * Derives column names from the file through getHeaders, so filePath, csvFormat and csvHeader
     * must be assigned first, as done above.
     */
    public CSVReader(String filePath, CSVFormat csvFormat, HeaderOption csvHeader) throws IOException {

        this.filePath = filePath;
        this.csvFormat = csvFormat;
        this.csvHeader = csvHeader;

        String[] headerMapping = getHeaders();
        constructCsvEntity(headerMapping);
    }

    /**
     * Uses the given names as they are; WITH_HEADER still causes the file's first record to be
     * discarded.
     */
    public CSVReader(String filePath, CSVFormat csvFormat, HeaderOption csvHeader, String[] headerMapping) throws IOException {

        this.filePath = filePath;
        this.csvFormat = csvFormat;
        this.csvHeader = csvHeader;

        constructCsvEntity(headerMapping);

    }


    private String[] getHeaders() {

        String[] headerMapping;

        switch (csvHeader) {
            case WITH_HEADER:
                headerMapping = getHeaderArray();
                break;
            case WITHOUT_HEADER:
                headerMapping = generateDefaultHeaderArray();
                break;
            default:
                headerMapping = generateDefaultHeaderArray();
        }

        return headerMapping;
    }


    private void constructCsvEntity(String[] headerMapping) throws IOException {

        reader = new FileReader(filePath);

        // Every record is held in memory, so the reader is closed once they are parsed; it is
        // kept in the field.
        List<CSVRecord> records = Lists.newArrayList(csvFormat.withHeader(headerMapping).parse(reader));
        reader.close();

        // An empty file has no first line to remove.
        if (csvHeader == HeaderOption.WITH_HEADER && !records.isEmpty())
            records.remove(0);

        // The entity gets the same names the parser mapped, and CsvPresenter later uses them to
        // fetch each cell by name.
        csvEntity = new CsvEntity(headerMapping, records);

    }


    private String[] getHeaderArray() {

        String headerStr = getHeaderString();

        String[] headerArray = null;

        // Pattern.quote is needed because String.split takes a regex, where a '|' delimiter would
        // split between every character.
        if (headerStr != null)
            headerArray = headerStr.split(Pattern.quote(Character.toString(csvFormat.getDelimiter())));

        return headerArray;

    }


    // TODO: how to get the max length when the number of delimiters are different?
    private String[] generateDefaultHeaderArray() {

        // Example: a first line "a,b,c" with a comma delimiter gives 3 columns, headerStr "0;1;2;"
        // after the loop, "0;1;2" once the trailing ';' is cut, and the names "0", "1", "2".
        String firstLineStr = getHeaderString();

        int numOfColumns = 0;
        if (firstLineStr != null)
            numOfColumns = firstLineStr.split(Pattern.quote(Character.toString(csvFormat.getDelimiter()))).length;

        String headerStr = "";
        String[] headerArray = null;

        for (int i = 0; i < numOfColumns; i++) {
            headerStr = headerStr + i + ";";
        }
        // An empty file has no column to name and no trailing separator to cut.
        if (numOfColumns == 0)
            return new String[0];
        headerStr = headerStr.substring(0, headerStr.length() - 1);

        headerArray = headerStr.split(";");

        return headerArray;
    }

    private String getHeaderString() {

        String header = "";
        // Reads only the first line through its own reader, which try-with-resources closes;
        // readLine returns null for an empty file, and an open or read failure is printed, not
        // thrown.
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {

            header = br.readLine();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return header;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Reader getReader() {
        return reader;
    }

    public void setReader(Reader reader) {
        this.reader = reader;
    }

    public CSVFormat getCsvFormat() {
        return csvFormat;
    }

    public void setCsvFormat(CSVFormat csvFormat) {
        this.csvFormat = csvFormat;
    }

    public HeaderOption getCsvHeader() {
        return csvHeader;
    }

    public void setCsvHeader(HeaderOption csvHeader) {
        this.csvHeader = csvHeader;
    }

    public CsvEntity getCsvEntity() {
        return csvEntity;
    }

    public void setCsvEntity(CsvEntity csvEntity) {
        this.csvEntity = csvEntity;
    }
}
