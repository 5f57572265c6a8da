/*
 * Tells CSVReader whether the first line holds column names.
 */
package personal.wuyi.io.file.csv;

public enum HeaderOption {
    WITH_HEADER, WITHOUT_HEADER
}
