package com.quarelia.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What is known of an error: its message, its details and its cause; and the ways to show or report it.
 * <p>
 * The information of an error comes from the first of the translators that knows it.
 */
public class ErrorInfo {

    private static final java.util.List<ErrorTranslator> TRANSLATORS = new java.util.concurrent.CopyOnWriteArrayList<>(new ErrorTranslator[] {
        new ExceptionTranslator(), new HttpErrorTranslator(), new FtpErrorTranslator()
    });

    /**
     * Adds a translator for the errors it knows; it is asked before those that came before it.
     */
    public static void addMapper(final ErrorTranslator translator) {
        TRANSLATORS.add(0, translator);
    }

    /** The message for the user. */
    public final String message;

    /** The details, such as the advice or the stack trace. */
    public final String details;

    /** The error, if any. */
    public final Throwable cause;

    /** Whether the details are plain text (else markup). */
    public final boolean isText;

    /** Further flags that a translator gives. */
    private final boolean[] flags;

    public ErrorInfo(final String message, final String details, final Throwable cause) {
        this.message = message;
        this.details = details;
        this.cause = cause;
        this.isText = true;
        this.flags = new boolean[0];
    }

    public ErrorInfo(final Throwable cause, final String message, final String details, final boolean isText, final boolean... flags) {
        this.message = message;
        this.details = details;
        this.cause = cause;
        this.isText = isText;
        this.flags = flags;
    }

    //
    // Creation
    //

    /**
     * Answers the information of the error; null for null.
     */
    public static ErrorInfo from(final Throwable t) {
        if (t == null) {
            return null;
        }
        for (final ErrorTranslator translator : TRANSLATORS) {
            final ErrorInfo info = translator.translate(t);
            if (info != null) {
                return info;
            }
        }
        for (final ErrorTranslator translator : TRANSLATORS) {
            final ErrorInfo info = translator.translateOrNull(t);
            if (info != null) {
                return info;
            }
        }
        return new ErrorInfo(messageOf(t), stackTraceOf(t), t);
    }

    public static ErrorInfo of(final Throwable t) {
        return from(t);
    }

    public static ErrorInfo fromException(final Throwable t) {
        return from(t);
    }

    public static ErrorInfo fromThrowable(final Throwable t) {
        return from(t);
    }

    /**
     * Answers the information of an error to report; null where the error is not one ({@link #isReportable}).
     */
    public static ErrorInfo fromError(final Throwable t) {
        return t != null && isReportable(t) ? from(t) : null;
    }

    /**
     * Answers the error that this information stands for: its cause, or else an error of its message and
     * details.
     */
    public Throwable toThrowable() {
        return cause != null ? cause : create(message, details, null);
    }

    /**
     * Answers the information of the innermost cause of the error.
     */
    public static ErrorInfo find(final Throwable t) {
        return from(rootCause(t));
    }

    /**
     * Answers an exception with the message, its details and its cause, for the caller to throw.
     */
    public static ContextException create(final String message, final String details, final Throwable cause) {
        return new ContextException(message, details, cause);
    }

    public static ContextException wrap(final String message, final String details, final Throwable cause) {
        return create(message, details, cause);
    }

    /**
     * Answers this error as an exception for the caller to throw: the title as its message, the message and details
     * of this error as its details, and the given cause, else the cause of this error.
     */
    public ContextException toException(final String title, final Throwable cause) {
        final String detail = details == null ? message : (message == null ? details : message + "\n" + details);
        return create(title == null ? message : title, detail, cause != null ? cause : this.cause);
    }

    //
    // Tests of an error
    //

    /**
     * Answers whether the message of the error or of one of its causes contains the text.
     */
    public static boolean messageContains(final Throwable t, final String text) {
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            final String m = c.getMessage();
            if (m != null && text != null && m.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMessage(final Throwable t, final String text) {
        return messageContains(t, text);
    }

    /**
     * Answers whether the error or one of its causes is of the named class or holds the text in its message.
     */
    public static boolean matches(final Throwable t, final String text) {
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c.getClass().getName().equals(text) || c.getClass().getSimpleName().equals(text)) {
                return true;
            }
        }
        return messageContains(t, text);
    }

    /**
     * Answers whether the error matches any of the texts.
     */
    public static boolean matchesAny(final Throwable t, final String[] texts) {
        for (final String text : texts) {
            if (matches(t, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers whether the error matches the text and each of the other texts.
     */
    public static boolean matches(final Throwable t, final String text, final String... otherTexts) {
        for (final String otherText : otherTexts) {
            if (!matches(t, otherText)) {
                return false;
            }
        }
        return matches(t, text);
    }

    /**
     * Answers whether the error is one to report: not an interruption or a cancellation.
     */
    public static boolean isReportable(final Throwable t) {
        final Throwable root = rootCause(t);
        return !(root instanceof InterruptedException) && !(root instanceof java.util.concurrent.CancellationException);
    }

    /**
     * Answers whether the error may pass on its own: its root cause is an I/O failure or a time-out.
     */
    public static boolean isTransient(final Throwable t) {
        final Throwable root = rootCause(t);
        return root instanceof java.io.IOException || root instanceof java.util.concurrent.TimeoutException;
    }

    //
    // Texts
    //

    /**
     * Answers the message of the error for the user.
     */
    public static String describe(final Throwable t) {
        return t == null ? null : messageOf(t);
    }

    /** The text of the error, as {@link #describe(Throwable)}. */
    public static String format(final Throwable t) {
        return describe(t);
    }

    public String getMessage() {
        return message;
    }

    /** The message shown to the user (the value preview's status line): the error's message. */
    public String getUserMessage() {
        return message;
    }

    public String getSummary() {
        return message;
    }

    public String getText() {
        return message;
    }

    public String getDescription() {
        return message;
    }

    /** Whether the information has details beside its message. */
    public boolean hasDetails() {
        return details != null && !details.isEmpty();
    }

    public String getDetails() {
        return details;
    }

    public String getDetail() {
        return details;
    }

    /** The error as a message for the user: its message and its details. */
    public CacheListener toCacheListener() {
        return new CacheListener(message, details);
    }

    public String getDetailedMessage() {
        return details == null ? message : message + "\n" + details;
    }

    public String getReport() {
        return getDetailedMessage();
    }

    @Override
    public String toString() {
        return message;
    }

    //
    // Showing and reporting
    //

    public static void show(final Component parent, final Throwable t) {
        show(parent, null, t);
    }

    /** As {@link #show(Component, String, Throwable)}, the title first. */
    public static void show(final String title, final Component parent, final Throwable t) {
        show(parent, title, t);
    }

    public static void show(final Component parent, final String title, final Throwable t) {
        final ErrorInfo info = from(t);
        show(parent, title, info == null ? null : info.message, t);
    }

    public static void show(final Component parent, final String title, final String text, final Throwable t) {
        ErrorReporter2.report(text, t);
        showDialog(parent, title, text);
    }

    /**
     * As {@link #show(Component, String, String, Throwable)}; where modal is set, a call from another thread than the
     * event thread waits until the user has closed the dialog.
     */
    public static void show(final Component parent, final String title, final String text, final Throwable t, final boolean modal) {
        if (!modal || GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
            show(parent, title, text, t);
            return;
        }
        ErrorReporter2.report(text, t);
        try {
            SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(parent, text, title, JOptionPane.ERROR_MESSAGE));
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final java.lang.reflect.InvocationTargetException e) {
            ErrorReporter2.report(text, e.getCause());
        }
    }

    public static void showError(final Component parent, final Throwable t) {
        show(parent, t);
    }

    /**
     * Reports the error to the log and shows it to the user.
     */
    public static void report(final Component parent, final Throwable t) {
        show(parent, t);
    }

    /** Writes the error to the log only (no dialog); the parent and text, where given, are not shown. */
    public static void logError(final Component parent, final String text, final Throwable t) {
        Errors.logError(t);
    }

    /** Writes the error to the log only (as {@link #logError}). */
    public static void record(final Throwable t) {
        Errors.logError(t);
    }

    public static void report(final Component parent, final String text, final Throwable t) {
        show(parent, null, text, t);
    }

    /** Reports the error and shows it to the user with the caller's text (see {@link #report(Component, String, Throwable)}). */
    public static void showException(final Component parent, final String text, final Exception e) {
        report(parent, text, e);
    }

    /**
     * Shows this error to the user with the title.
     */
    public void show(final Component parent, final String title) {
        show(parent, title, message, cause);
    }

    /**
     * Shows this error to the user with the title and the caller's summary of it (else its own message).
     */
    public void show(final Component parent, final String title, final String summary) {
        show(parent, title, summary != null ? summary : message, cause);
    }

    /**
     * Shows this error to the user under the title (ValidationRun: a failed mail is told, not thrown).
     */
    public void addMessage(final String title, final Component parent) {
        show(parent, title);
    }

    /**
     * Reports this error to the log, and shows it to the user where asked.
     */
    public void report(final Component parent, final String text, final Object source, final boolean showDialog) {
        ErrorReporter2.report(text == null ? message : text, cause, source);
        if (showDialog) {
            showDialog(parent, message, text == null ? message : text);
        }
    }

    /**
     * Answers the message for the user of the error; null for null.
     */
    public static String toMessage(final Throwable t) {
        final ErrorInfo info = from(t);
        return info == null ? null : info.message;
    }

    public static void print(final PrintStream out, final Throwable t) {
        final ErrorInfo info = from(t);
        if (info != null) {
            out.println(info.message);
            out.println(info.details);
        }
    }

    public static void print(final PrintWriter out, final Throwable t) {
        final ErrorInfo info = from(t);
        if (info != null) {
            out.println(info.message);
            out.println(info.details);
        }
    }

    //
    // Private methods
    //

    private static void showDialog(final Component parent, final String title, final String text) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title == null ? text : title + ": " + text);
            return;
        }
        final Runnable show = () -> JOptionPane.showMessageDialog(parent, text, title, JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    private static Throwable rootCause(final Throwable t) {
        Throwable c = t;
        while (c != null && c.getCause() != null && c.getCause() != c) {
            c = c.getCause();
        }
        return c;
    }

    private static String messageOf(final Throwable t) {
        final String m = t.getLocalizedMessage();
        return m == null || m.isEmpty() ? t.getClass().getSimpleName() : m;
    }

    private static String stackTraceOf(final Throwable t) {
        final StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
