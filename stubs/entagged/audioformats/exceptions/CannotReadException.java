/*
 * Stand-in for the entagged audio tag library (not served by any registry): a file whose audio tag
 * and encoding facts can't be read.
 */
package entagged.audioformats.exceptions;

public class CannotReadException extends Exception {

    public CannotReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
