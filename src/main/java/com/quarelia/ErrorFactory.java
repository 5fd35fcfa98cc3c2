/*
 * Hands out error records of two kinds, ThrowableRecord and LazyRecord. While disabled, each
 * report or create call builds a new record. While enabled, the factory keeps one record of each
 * kind and reinitializes and returns it on every call, so a caller must finish with a record
 * before the next call replaces its content. The create overloads, build and
 * reportMessageWithContext all funnel into reportThrowable or the three-argument create.
 * createRecord builds a record of a requested class without using any factory instance.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import java.util.function.Supplier;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ErrorFactory {

    /** The log that the errors met while reporting an error go to (ResponseWriter). */
    public static final Logger log = LogManager.getLogger(ErrorFactory.class);

    /**
     * The reused records; a non-null throwableRecord is what isEnabled reports as enabled.
     */
    private ThrowableRecord throwableRecord;
    private LazyRecord lazyRecord;

    public ErrorFactory() {

    }

    public ErrorFactory(final boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Does nothing when the state already matches. Enabling creates both records with cause
     * enabled and keeps them only when ContextualException.getSourceText() returns non-null.
     * Otherwise, as when disabling, both fields are set back to null.
     */
    public void setEnabled(final boolean enabled) {
        String[] ss = ContextualException.getSourceText();
        if (enabled == isEnabled()) {
            return;
        }
        if (enabled) {
            this.throwableRecord = new ThrowableRecord();
            this.lazyRecord = new LazyRecord();
            this.throwableRecord.setCauseEnabled(true);
            this.lazyRecord.setCauseEnabled(true);
            if (ss != null) {
                return;
            }
        }
        this.throwableRecord = null;
        this.lazyRecord = null;
    }

    public boolean isEnabled() {
        return this.throwableRecord != null;
    }

    public ThrowableRecord reportThrowable(final String message,
            final Throwable cause, final TreeNode2 item,final ErrorCode2 code) {
        if (this.throwableRecord == null) {
            return new ThrowableRecord(message, cause, item,code);
        } else {
            this.throwableRecord.init(message, cause, item,code);
            return this.throwableRecord;
        }
    }

    /** An error record without message, cause or item. */
    public ThrowableRecord build() {
        return reportThrowable(null, null, null, null);
    }

    /**
     * Same reuse rule as reportThrowable; the shared LazyRecord is reinitialized with a null
     * fourth argument.
     */
    public LazyRecord create(final String message,
            final Supplier<String> throwableSupplier, final Throwable cause) {
        if (this.lazyRecord == null) {
            return new LazyRecord(message, throwableSupplier, cause);
        } else {
            this.lazyRecord.init(message, throwableSupplier, cause,null);
            return this.lazyRecord;
        }
    }

    public ThrowableRecord create(final String message,
            final TreeNode2 item) {
        return reportThrowable(message, null, item, null);
    }

    public ThrowableRecord create(final String message,
            final Throwable cause) {
        return reportThrowable(message, cause, null, null);
    }

    public ThrowableRecord reportMessageWithContext(final String message,
        final TreeNode2 item, final ErrorCode2 code) {
        return reportThrowable(message, null, item,code);
    }


    public LazyRecord create(final String message,
            final Supplier<String> throwableSupplier) {
        return create(message, throwableSupplier, null);
    }

    /**
     * Returns a new record of the requested kind when getSourceText() is non-null. For
     * ThrowableRecord.class with a null result, it calls Bean.initialize and falls through. Every
     * other path reports typePrefix plus the class through ErrorReporter2 and returns a
     * ThrowableRecord without an error code.
     */
    public static ContextualException createRecord(final TreeNode2 item,
            final String message, final Supplier<String> throwableSupplier,
            final Throwable cause, final Class<? extends ContextualException> cls) {
        String[] ss = ContextualException.getSourceText();
        if (cls == ThrowableRecord.class) {
            final ContextualException r = new ThrowableRecord(message, cause, item,null);
            if (ss != null) {
                return r;
            }
            Bean.initialize(new String[3]);
        }
        if (cls == LazyRecord.class) {
            final ContextualException r = new LazyRecord(message, throwableSupplier,
                    cause);
            if (ss != null) {
                return r;
            }
        }
        ErrorReporter2.report((Object) (typePrefix + cls));
        return new ThrowableRecord(message, cause, item,null);

    }

    private static final String typePrefix;

    // unpack the string constant
    static {
        // Builds typePrefix by XORing each char with 22 ^ key, where key cycles through seven
        // values by position, then interns the result.
        final char[] cs = "".toCharArray();
        int pos = 0;
        if (cs.length != 0) do {
            final int key;
            switch (pos % 7) {
            case 0:
                key = 123;
                break;
            case 1:
                key = 17;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 29;
                break;
            case 4:
                key = 58;
                break;
            case 5:
                key = 119;
                break;
            default:
                key = 16;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ (22 ^ key));
            pos++;
        } while (pos < cs.length);
        typePrefix = new String(cs).intern();
    }

}
