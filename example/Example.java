import java.io.IOException;

import org.apache.commons.csv.CSVFormat;

import personal.wuyi.io.file.csv.CSVReader;
import personal.wuyi.io.file.csv.CsvPresenter;
import personal.wuyi.io.file.csv.HeaderOption;

/**
 * Prints the CSV file named on the command line as a bordered table, its first line as the header.
 */
public class Example {

    public static void main(String[] args) throws IOException {
        // With no command-line argument, args[0] throws ArrayIndexOutOfBoundsException before any
        // file is opened.
        CSVReader reader = new CSVReader(args[0], CSVFormat.DEFAULT, HeaderOption.WITH_HEADER);
        CsvPresenter.printContentInMySqlStyle(reader.getCsvEntity(), true);
    }
}
