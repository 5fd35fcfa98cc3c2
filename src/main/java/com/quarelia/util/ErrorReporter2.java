package com.quarelia.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Reports problems, warnings and notes of the application to its log.
 * <p>
 * Each call takes the parts of one entry: texts and objects are joined, and a {@link Throwable}
 * among them is logged with its stack trace. The entries are also kept in {@link #logWriter},
 * and the details that are set are kept for an error report.
 * <p>
 * An instance is a report of one problem, whose details are collected and then shown to the user.
 */
public class ErrorReporter2 {

    private static final Logger LOG = Logger.getLogger("com.quarelia");

    /** The text of all entries reported so far. */
    public static final StringWriter logWriter = new StringWriter();

    /** When set, reports are logged but no dialog is shown for them. */
    public static volatile boolean disabled;

    /** Whether a new report is silent (logged, no dialog; a report builder skips what it can't read): off by default. */
    public static volatile boolean defaultMode;

    static final Map<String, Object> details = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    private static final Map<Object, Object> registered = Collections.synchronizedMap(new LinkedHashMap<Object, Object>());

    private static volatile String started;

    private final Component parent;

    private final StringBuilder reportDetails = new StringBuilder();

    private String title;

    private Throwable cause;

    private boolean silent = defaultMode;

    public ErrorReporter2() {
        this((Component) null);
    }

    public ErrorReporter2(final Component parent) {
        this.parent = parent;
    }

    /** A report shown over the given component. */
    public static ErrorReporter2 create(final Component parent) {
        return new ErrorReporter2(parent);
    }

    public ErrorReporter2(final String title) {
        this((Component) null);
        this.title = title;
    }

    public ErrorReporter2(final String title, final Throwable cause) {
        this(title);
        this.cause = cause;
    }

    /** A report with the title about the source, shown over it where it is a component. */
    public ErrorReporter2(final Object source, final String title) {
        this(source instanceof Component ? (Component) source : null);
        this.title = title;
        if (!(source instanceof Component) && source != null) {
            add(source);
        }
    }

    //
    // The report of one problem
    //

    public ErrorReporter2 add(final String name, final Object value) {
        reportDetails.append(name).append(": ").append(value).append('\n');
        return this;
    }

    public ErrorReporter2 addDetail(final String name, final Object value) {
        return add(name, value);
    }

    /** Adds the text to the report's details (as {@link #addDetail(Object)}). */
    public ErrorReporter2 append(final String text) {
        return addDetail(text);
    }

    public ErrorReporter2 addDetail(final Object detail) {
        reportDetails.append(detail).append('\n');
        return this;
    }

    /** Adds a detail to the report; the first {@link Throwable} added is its cause. */
    public ErrorReporter2 add(final Object detail) {
        if (detail instanceof Throwable && cause == null) {
            cause = (Throwable) detail;
            return this;
        }
        reportDetails.append(detail).append('\n');
        return this;
    }

    public ErrorReporter2 withDetail(final Object detail) {
        return add(detail);
    }

    /** Adds a detail under its name to the report, as {@link #add(String, Object)}. */
    public ErrorReporter2 withDetail(final String name, final Object value) {
        return add(name, value);
    }

    /** Adds a detail to the report, as {@link #add(Object)}. */
    public ErrorReporter2 detail(final Object detail) {
        return add(detail);
    }

    /** Adds a detail to the report, as {@link #add(Object)}. */
    public ErrorReporter2 with(final Object detail) {
        return add(detail);
    }

    /** Adds a detail to the report, as {@link #add(Object)}. */
    public ErrorReporter2 attach(final Object detail) {
        return add(detail);
    }

    /** Adds each of the messages to the report. */
    public ErrorReporter2 withMessages(final Object[] messages) {
        for (final Object m : messages) {
            add(m);
        }
        return this;
    }

    /** Adds each entry of the log to the report. */
    public ErrorReporter2 withLog(final java.util.Collection<?> log) {
        if (log != null) {
            for (final Object entry : log) {
                add(entry);
            }
        }
        return this;
    }

    /** Adds the program's log (the text of the entries reported so far, {@link #logWriter}) to the report. */
    public ErrorReporter2 attachLog() {
        return add(logWriter.toString());
    }

    public ErrorReporter2 withContext(final Object context) {
        return add(context);
    }

    public ErrorReporter2 addNote(final Object note) {
        return add(note);
    }

    public ErrorReporter2 withException(final Throwable t) {
        return add(t);
    }

    public ErrorReporter2 withMessage(final String message, final Throwable t) {
        add((Object) message);
        return add(t);
    }

    public ErrorReporter2 addError(final String message, final Throwable t) {
        return withMessage(message, t);
    }

    public ErrorReporter2 addException(final String message, final Throwable t) {
        return withMessage(message, t);
    }

    /** When set, the report is logged but not shown. */
    public ErrorReporter2 setSilent(final boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * Logs the report with its cause, and shows it to the user unless it is silent or reports are disabled.
     */
    public void report() {
        final String text = title == null ? reportDetails.toString() : title + "\n" + reportDetails;
        emit(Level.WARNING, text, cause);
        if (!silent && !disabled && !GraphicsEnvironment.isHeadless()) {
            final String shown = cause == null ? text : text + "\n" + cause;
            JOptionPane.showMessageDialog(parent, shown, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Logs the report with its cause, as {@link #report()} does, without showing it. */
    public void log() {
        final String text = title == null ? reportDetails.toString() : title + "\n" + reportDetails;
        emit(Level.WARNING, text, cause);
    }

    /** The keys of the reports made through {@link #reportOnce(String)}. */
    private static final java.util.Set<String> reportedKeys = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Reports as {@link #report()}, but only the first time for the given key: a report of the same thing (such as
     * the same file at the same modification time) is not made again while the program runs.
     */
    public void reportOnce(final String key) {
        if (reportedKeys.add(key)) {
            report();
        }
    }

    /** The text of the report: its title, its details and its cause. */
    public String getOutput() {
        final String text = title == null ? reportDetails.toString() : title + "\n" + reportDetails;
        return cause == null ? text : text + "\n" + cause;
    }

    /** Prints the report, with the stack of its cause, to the error stream. */
    public void dump() {
        System.err.println(getOutput());
        if (cause != null) {
            cause.printStackTrace();
        }
    }

    public void send() {
        report();
    }

    /**
     * Adds the detail, then logs and shows the report as {@link #report()} does.
     */
    public void send(final Object detail) {
        add(detail);
        report();
    }

    /**
     * Logs a problem report that a user sent, with the sender's name and e-mail address, without showing it.
     */
    public static void send(final String name, final String email, final String description) {
        new ErrorReporter2(description).add("name", name).add("email", email).setSilent(true).report();
    }

    /** The name a user goes by where none was given (a report's sender, a shared board's name): the system user's name. */
    public static String getDefaultName() {
        return System.getProperty("user.name");
    }

    public void flush() {
        report();
    }

    public ErrorReporter2 setDetails(final Object text) {
        reportDetails.setLength(0);
        reportDetails.append(text);
        return this;
    }

    /** Sets the message of the report, as {@link #setDetails(Object)}. */
    public ErrorReporter2 setMessage(final Object message) {
        return setDetails(message);
    }

    /** Sets the cause of the report. */
    public ErrorReporter2 setCause(final Throwable cause) {
        this.cause = cause;
        return this;
    }

    /** Sets the message and the cause of the report. */
    public ErrorReporter2 setError(final String message, final Throwable error) {
        return setMessage(message).setCause(error);
    }

    /** Logs the report with its cause and shows it over its component, as {@link #report()}. */
    public void showDialog() {
        report();
    }

    /**
     * Logs the report and shows it over the component, with the title and the summary where given.
     */
    public void showDialog(final Component owner, final String title, final String summary) {
        final String text = summary == null ? reportDetails.toString() : summary + "\n" + reportDetails;
        emit(Level.WARNING, text);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(owner != null ? owner : parent, text, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Logs the report and shows it to the user.
     */
    public void show() {
        final String text = reportDetails.toString();
        emit(Level.WARNING, text);
        if (!GraphicsEnvironment.isHeadless()) {
            if (title == null) {
                JOptionPane.showMessageDialog(parent, text);
            } else {
                JOptionPane.showMessageDialog(parent, text, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /** Logs the report and shows it to the user under its title, as {@link #show()}. */
    public void display() {
        show();
    }

    /** Sets the title of the report. */
    public ErrorReporter2 title(final Object title) {
        this.title = title == null ? null : String.valueOf(title);
        return this;
    }

    //
    // Entries
    //

    private static void emit(final Level level, final Object... parts) {
        final StringBuilder text = new StringBuilder();
        Throwable thrown = null;
        for (final Object part : parts) {
            if (part == null) {
                continue;
            }
            if (part instanceof Throwable && thrown == null) {
                thrown = (Throwable) part;
                continue;
            }
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        if (text.length() == 0 && thrown != null) {
            text.append(thrown);
        }
        synchronized (logWriter) {
            final PrintWriter out = new PrintWriter(logWriter);
            out.println(level + ": " + text);
            if (thrown != null) {
                thrown.printStackTrace(out);
            }
            out.flush();
        }
        if (thrown != null) {
            LOG.log(level, text.toString(), thrown);
        } else {
            LOG.log(level, text.toString());
        }
    }

    public static void report(final Object message) {
        emit(Level.SEVERE, message);
    }

    public static void report(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
    }

    public static void report(final Object message, final Object detail, final Object source) {
        emit(Level.SEVERE, message, detail, source instanceof Boolean ? null : source);
    }

    public static void reportError(final Object message) {
        emit(Level.SEVERE, message);
    }

    public static void reportError(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
    }

    public static void reportError(final Object message, final Object detail, final Object source) {
        emit(Level.SEVERE, message, detail, source);
    }

    public static void reportMessage(final Object message) {
        emit(Level.INFO, message);
    }

    public static void reportWithMessage(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
    }

    public static void reportWithCaller(final Throwable t) {
        final StackTraceElement[] trace = new Throwable().getStackTrace();
        emit(Level.SEVERE, trace.length > 1 ? trace[1] : null, t);
    }

    public static void reportThrowable(final Throwable t) {
        emit(Level.SEVERE, t);
    }

    /** Reports an exception that the caller caught and passes on, as {@link #reportThrowable(Throwable)}. */
    public static void reportCaught(final Throwable t) {
        reportThrowable(t);
    }

    public static void reportException(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
    }

    public static void reportExceptionToLiveService(final Object t) {
        emit(Level.SEVERE, t);
    }

    public static void reportUnexpected(final Object t) {
        emit(Level.SEVERE, t);
    }

    public static void reportRecoverable(final Object message, final Object detail) {
        emit(Level.WARNING, message, detail);
    }

    public static void reportInterrupt(final Throwable t) {
        emit(Level.FINE, t);
    }

    /** The text with each character masked, for log lines that must not show the item itself. */
    public static String redact(final String text) {
        if (text == null)
            return null;
        final char[] masked = new char[text.length()];
        java.util.Arrays.fill(masked, '*');
        return new String(masked);
    }

    public static void reportFailure(final ErrorReporter2 reporter, final Throwable t) {
        emit(Level.SEVERE, t);
    }

    /** Notes a condition that should not arise. */
    public static void check(final Object message) {
        emit(Level.WARNING, message);
    }

    public static void reportProblem(final Object message) {
        emit(Level.WARNING, message);
    }

    /** Reports a state that the program itself should never reach. */
    public static void reportInternalError(final Object message) {
        emit(Level.SEVERE, message);
    }

    /** Logs the message at the finest level, for tracing the steps of a painting or a task. */
    public static void trace(final Object message) {
        emit(Level.FINEST, message);
    }

    public static void reportWarning(final Object message) {
        emit(Level.WARNING, message);
    }

    public static void reportInfo(final Object message) {
        emit(Level.INFO, message);
    }

    public static void fail(final Object message) {
        emit(Level.SEVERE, message);
    }

    public static void handle(final Object t) {
        emit(Level.SEVERE, t);
    }

    public static void showError(final Object message) {
        emit(Level.SEVERE, message);
    }

    public static void printTrace(final Throwable t) {
        emit(Level.WARNING, t);
    }

    public static void error(final Object message) {
        emit(Level.SEVERE, message);
    }

    /**
     * Logs the message with its detail, and answers a report of it, to which more details can be added before it is
     * shown with {@link #report()}.
     */
    public static ErrorReporter2 error(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
        final ErrorReporter2 reporter = new ErrorReporter2(message == null ? null : String.valueOf(message));
        if (detail != null) {
            reporter.add(detail);
        }
        return reporter;
    }

    public static void warn(final Object message) {
        emit(Level.WARNING, message);
    }

    public static void warn(final Object message, final Object detail) {
        emit(Level.WARNING, message, detail);
    }

    public static void warning(final Object message) {
        emit(Level.WARNING, message);
    }

    public static void info(final Object message) {
        emit(Level.INFO, message);
    }

    public static void info(final Object message, final Object detail) {
        emit(Level.INFO, message, detail);
    }

    public static void debug(final Object message) {
        emit(Level.FINE, message);
    }

    public static void debug(final Object message, final Object detail) {
        emit(Level.FINE, message, detail);
    }

    public static void message(final Object message) {
        emit(Level.INFO, message);
    }

    public static void log(final Object message) {
        emit(Level.INFO, message);
    }

    public static void log(final Object message, final Object detail) {
        emit(Level.INFO, message, detail);
    }

    public static void logMessage(final Object message) {
        emit(Level.INFO, message);
    }

    /** Logs the message as a warning, with the exception that caused it. */
    public static void logWithCause(final String message, final Exception cause) {
        emit(Level.WARNING, message, cause);
    }

    /** Logs the message of the key as a warning, with the throwable that caused it. */
    public static void logWithKey(final Object key, final Throwable cause) {
        emit(Level.WARNING, key, cause);
    }

    /** Reports an error that the agent's log holds, as {@link #reportError(Object)}. */
    public static void reportAgentLogError(final String message) {
        reportError(message);
    }

    /** Reports the text, as {@link #report(Object)}. */
    public static void reportText(final String text) {
        report(text);
    }

    public static void logDebug(final Object message) {
        emit(Level.FINE, message);
    }

    public static void logWarning(final Object message) {
        emit(Level.WARNING, message);
    }

    public static void logError(final Object message) {
        emit(Level.SEVERE, message);
    }

    public static void logError(final Object message, final Object detail) {
        emit(Level.SEVERE, message, detail);
    }

    public static void logException(final Object t) {
        emit(Level.SEVERE, t);
    }

    public static void logLocale(final Object message, final Object locale) {
        emit(Level.CONFIG, message, locale);
    }

    /**
     * Answers the text of the message with its detail and the cause.
     */
    public static String format(final Object message, final Object detail, final Throwable cause) {
        final StringBuilder text = new StringBuilder(String.valueOf(message));
        if (detail != null && detail.toString().length() > 0) {
            text.append(' ').append(detail);
        }
        if (cause != null) {
            text.append(": ").append(cause);
        }
        return text.toString();
    }

    //
    // Details
    //

    /**
     * Keeps a detail under the name for the next error report.
     */
    public static void setDetail(final String name, final Object value) {
        if (value == null) {
            details.remove(name);
        } else {
            details.put(name, value);
        }
    }

    public static void set(final String name, final Object value) {
        setDetail(name, value);
    }

    public static void setProperty(final String name, final Object value) {
        setDetail(name, value);
    }

    public static void record(final String name, final Object value) {
        setDetail(name, value);
    }

    public static void logValue(final String name, final Object value) {
        setDetail(name, value);
        emit(Level.CONFIG, name, value);
    }

    public static void logSetting(final String name, final Object value) {
        setDetail(name, value);
        emit(Level.CONFIG, name, value);
    }

    /** The problem that the report is of; null where it is of none. */
    public Throwable getCause() {
        return cause;
    }

    /**
     * Answers a copy of the details that are kept for an error report.
     */
    public static Map<String, Object> getDetails() {
        synchronized (details) {
            return new LinkedHashMap<String, Object>(details);
        }
    }

    /**
     * Registers a report under its location.
     */
    public static void reportException(final Object t) {
        emit(Level.WARNING, t);
    }

    /** Shows the entries reported so far over the component. */
    public static void showDialog(final Component owner) {
        final String text;
        synchronized (logWriter) {
            text = logWriter.toString();
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(text);
            return;
        }
        final javax.swing.JTextArea area = new javax.swing.JTextArea(text, 20, 80);
        area.setEditable(false);
        JOptionPane.showMessageDialog(owner, new javax.swing.JScrollPane(area));
    }

    public static void reportLoadFailure(final Throwable t, final Object source) {
        emit(Level.WARNING, source, t);
    }

    public static void reportMissingClass(final Object message, final Class<?> type) {
        emit(Level.WARNING, message, type == null ? null : type.getName());
    }

    public static void register(final Object location, final Object report) {
        registered.put(location, report);
    }

    /**
     * Notes the start of the named reporter once.
     */
    public static void ensureStarted(final String name) {
        if (started == null) {
            started = name;
            emit(Level.FINE, name);
        }
    }

    /**
     * Notes in the log that the program of the launcher's window has started again, and brings that
     * window to the front.
     */
    public static void reportLaunch(final Component launcher) {
        final java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(launcher);
        emit(Level.INFO, "Restarted", window instanceof java.awt.Frame ? ((java.awt.Frame) window).getTitle() : null);
        reopen(launcher);
    }

    /**
     * Shows the window that holds the component again and brings it to the front.
     */
    public static void reopen(final Component owner) {
        final java.awt.Window window = owner instanceof java.awt.Window ? (java.awt.Window) owner
                : javax.swing.SwingUtilities.getWindowAncestor(owner);
        if (window == null) {
            return;
        }
        if (window instanceof java.awt.Frame && ((java.awt.Frame) window).getExtendedState() == java.awt.Frame.ICONIFIED) {
            ((java.awt.Frame) window).setExtendedState(java.awt.Frame.NORMAL);
        }
        window.setVisible(true);
        window.toFront();
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        return !disabled;
    }
}
