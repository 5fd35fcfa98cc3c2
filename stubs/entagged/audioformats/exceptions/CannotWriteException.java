/*
 * Stand-in for the entagged audio tag library (not served by any registry): a tag that can't be
 * written back to its file.
 */
package entagged.audioformats.exceptions;

public class CannotWriteException extends Exception {

    public CannotWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
