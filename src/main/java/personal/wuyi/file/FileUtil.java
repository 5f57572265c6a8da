package personal.wuyi.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File system helpers.
 */
public class FileUtil {

    /**
     * The class has only static helpers, so it is never instantiated.
     */
    private FileUtil() {
    }

    /**
     * True when a file or directory exists at the path.
     */
    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * Moves a file, replacing the file at the destination.
     */
    public static void cutFile(String from, String to) throws IOException {
        // Without REPLACE_EXISTING, Files.move would throw FileAlreadyExistsException when the
        // destination already exists.
        Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
    }
}
