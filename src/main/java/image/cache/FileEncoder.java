package image.cache;

import com.bumptech.glide.load.Options;

import java.io.File;

/**
 * A false result means the write did not complete. No checked exception is declared.
 */
public interface FileEncoder<T> {
    /**
     * Writes the given data to the given file and returns true if the write completed
     * successfully.
     *
     * @param data The data to write.
     * @param file The File to write the data to.
     * @param options The set of options to apply when encoding.
     */
    boolean encode(T data, File file, Options options);
}
