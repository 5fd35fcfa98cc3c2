package com.quarelia.util;

import com.quarelia.Dialogs;
import com.quarelia.KeyValueStore;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.awt.Window;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Report errors to the user via dialogs, and write errors to standard error.
 */
public class ErrorReporter {
    private static String context;

    public static void fatalMessage(String message) {
        fatalReport(message, null);
    }

    public static void fatal(Throwable ex) {
        fatalReport(null, ex);
    }

    /**
     * Log the error and display a message to the user.  Ensure ALL exceptions are caught.
     */
    public static void fatalReport(String message, Throwable ex) {
        String context = getContext();
        try {
            if (message == null) {
                message = Messages.getMessage(strings[10]) + " ";
                if (context == null)
                    message = Messages.format(strings[2], new Object[]{message});
            } else {
                message = Messages.format(strings[2], new Object[]{message});
            }
            if (ex != null) {
                ex.printStackTrace();
                logThrowable(ex);
                message += strings[5] + ex + "";
            }
            System.err.println(message);
            showMessage(message);
            logError(strings[0], message, ex);

            AppState.setExiting(true);
            try {
                System.exit(1);
            } catch (SecurityException ex2) {
                throw new ThreadDeath();
            }
        } 
        catch (Throwable t) {
            ErrorReporter2.reportFailure((ErrorReporter2) null, t);
        }
    }

    public static void dumpError(String message, Throwable ex) {
        String context = getContext();
        System.err.println(strings[15] + message + strings[12] + ex);
        while (ex != null) {
            ex.printStackTrace();
            ex = ex.getCause();
            if (context == null) {
                Bean.initStrings(new String[1]);
                break;
            }
        }
        System.err.println(strings[6]);
        Thread.dumpStack();
        showErrorDialog(Dialogs.getOwnerWindow((Component) null), strings[16], message);
        System.exit(1);
    }

    public static void showMessage(String message) {
        showErrorDialog(null, strings[7], message);
    }

    public static void showErrorDialog(Component owner, String title, String message) {
        try {
            if (!AppState.isInteractive()) {
                System.err.println(title);
                System.err.println(message);
                return;
            }
        } catch(Throwable e) {
            if (e instanceof ThreadDeath) {
                throw (ThreadDeath) e;
            }
        }

        Window parent;
        try {
            parent = WindowPositioner.getWindowOf(Dialogs.getOwnerWindow(owner));
        } catch(Throwable e) {
            if (e instanceof ThreadDeath) {
                throw (ThreadDeath) e;
            }
            parent = JOptionPane.getRootFrame();
        }

        try {
            JOptionPane.showMessageDialog(parent, strings[8] + message + strings[1]);
        } catch(Exception e) {
            e.printStackTrace();
        } catch(ThreadDeath e) {
            throw e;
        }
    }

    public static void logThrowable(Throwable ex) {
        if (!ExceptionTranslator.isOutOfMemory(ex)) {
            try {
                KeyValueStore.addListItem(strings[3], new Date().toString() + strings[9] + ObjectDescriber.describe(ex));
            }
            catch (Exception ex2) {
            }
        }
    }

    /**
     * Writes the error with the message to the log of errors.
     */
    public static void toLog(Throwable ex, String message) {
        logError(message, ex == null ? null : String.valueOf(ex.getMessage()), ex);
    }

    public static void logError(String message, String shortMessage, Throwable ex) {

        String context = getContext();

        if (ex != null) {
            System.err.println(strings[11] + message + strings[14] + shortMessage);
            ex.printStackTrace(System.err);
            if (context == null) {
                System.err.println(strings[4] + message + strings[13] + shortMessage);
            }
        } else {
            System.err.println(strings[4] + message + strings[13] + shortMessage);
        }

        if (Bean.getRegistryInstance() == null) {
            setContext("");
        }
    }

    /**
     * Writes a warning and its detail to the log of errors, with the stack that led to it where asked (as
     * Translator does for a text that it meets untranslated).
     */
    public static void warn(String message, String detail, boolean withStack) {
        logError(message, detail, withStack ? new Throwable(detail) : null);
    }

    /**
     * Writes a severe error to the list of errors and to the log of errors.
     */
    public static void reportSevere(Throwable ex) {
        logThrowable(ex);
        toLog(ex, String.valueOf(ex));
    }

    /**
     * Prints the stack of the error and writes it to the list of errors.
     */
    public static void printAndReport(Throwable ex) {
        ex.printStackTrace();
        logThrowable(ex);
    }

    /**
     * Writes the error to the list of errors without showing or printing it.
     */
    public static void reportQuietly(Throwable ex) {
        logThrowable(ex);
    }

    /**
     * Reports the error with the stack of the code that called, as {@link ErrorReporter2#reportWithCaller(Throwable)}.
     */
    public static void reportWithCaller(Throwable ex) {
        ErrorReporter2.reportWithCaller(ex);
    }

    /**
     * Writes the message to the log of errors.
     */
    public static void log(String message) {
        logError(message, null, null);
    }

    /**
     * Reports the error with its message; a recoverable one lets the caller go on with its result.
     */
    public static void report(String message, Throwable ex, boolean recoverable) {
        if (recoverable) {
            ErrorReporter2.reportRecoverable(message, ex);
        } else {
            ErrorReporter2.reportError(message, ex);
        }
    }

    /** Keeps the value under the name for the next error report (see {@link ErrorReporter2#setDetail}). */
    public static void reportValue(String name, Object value) {
        ErrorReporter2.setDetail(name, value);
    }

    public static void setContext(String newContext) {
        context = newContext;
    }

    public static String getContext() {
        return context;
    }

    private static final String[] strings;

    // Decodes the length-prefixed, xor-encoded string table, which is stored in two parts.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 15;
        setContext("");
        int seed = 55;
        boolean secondPart = false;
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 76;
                        break;
                    case 5:
                        key = 95;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            segmentLength = 14;
            pos = -1;
            seed = 115;
        }
        strings = decoded;
    }
}
