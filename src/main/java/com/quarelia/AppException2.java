/*
 * Carries an ErrorCode with optional detail text and cause along the application's checked error
 * path. Factories build instances for specific failures, and wrap folds any throwable into one by
 * its type and by whether ErrorInfo recognizes it. An instance is later turned into a
 * MessageException for display, or its cause is rethrown by unwrapIOException.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;

import com.quarelia.queryapi.ErrorCode;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class AppException2 extends Exception {

    private static final int[] KEYS = {69, 85, 87, 121, 103, 100, 57};

    private final ErrorCode errorCode;
    private final String detail;

    private AppException2(ErrorCode errorCode, String detail, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        this.detail = detail;
    }

    /** Reverses the XOR scrambling applied to stored strings. */
    private static String decode(String scrambled, int seed) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with seed ^ KEYS[i % 7] is its own inverse, and the key cycles every seven
            // chars, so position 8 uses KEYS[1].
            chars[i] = (char) (chars[i] ^ (seed ^ KEYS[i % 7]));
        }
        return new String(chars).intern();
    }

    /** Converts this exception into a message exception, printing the cause's stack trace first. **/
    public MessageException toApplicationException() {
        if (getCause() != null) {
            getCause().printStackTrace();
        }
        String message = errorCode.message;
        if (detail != null) {
            // With message "Cannot open" and detail "data.db" the result is "Cannot open data.db".
            message += " "+detail;
        }
        return new MessageException(message);
    }

    static AppException2 unsupportedVersion() {
        return new AppException2(ErrorCode.UNSUPPORTED_VERSION,null,null);
    }

    static AppException2 fileLocked(String filePath) {
        return new AppException2(ErrorCode.FILE_LOCKED,filePath,null);
    }

    static AppException2 wrap(Throwable e) {
        // Returning an existing instance as is keeps causes from nesting.
        if (e instanceof AppException2) {
            return (AppException2)e;
        }
        if (e instanceof IOException) {
            return new AppException2(ErrorCode.IO_EXCEPTION,null,e);
        }
        // Only throwables ErrorInfo cannot classify are reported before being tagged as program
        // errors.
        ErrorInfo errorInfo = ErrorInfo.find(e);
        if (errorInfo==null) {
            ErrorReporter2.report(e);
            return new AppException2(ErrorCode.GENERIC_PROGRAM_ERROR,null,e);
        }
        return new AppException2(ErrorCode.GENERIC_NON_PROGRAM_ERROR,null,e);
    }

    public static AppException2 fileCorrupted() {
        return new AppException2(ErrorCode.FILE_CORRUPTED,null,null);
    }

    /**
     * Never returns normally: an IOException or RuntimeException cause is rethrown as is, any
     * other cause is wrapped, and with no cause this exception itself is wrapped.
     */
    public IOException unwrapIOException() throws IOException {
        if (getCause() instanceof IOException) {
            throw (IOException)getCause();
        }
        if (getCause()==null) {
            throw new RuntimeException(this);
        }
        if (getCause() instanceof RuntimeException) {
            throw (RuntimeException)getCause();
        }
        throw new RuntimeException(getCause());
    }

    /**
     * Decoded during class initialization after KEYS is set, since static fields initialize in
     * textual order.
     */
    private static final String dataFolderMessage = decode("", 92);

    public static AppException2 dataFolderAlreadyExists(File path, Resource resource) {
        String message = Messages.format(dataFolderMessage, path.toPath().toString(), resource.getLocation().toString());
        return new AppException2(ErrorCode.DATA_FOLDER_ALREADY_EXISTS,message,null);
    }

}
