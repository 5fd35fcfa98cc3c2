/*
 * Defines an action that runs a command line as an external process, optionally waits for it while
 * forwarding its output and error streams to the given writers, and fails on a nonzero exit code.
 * Its user-facing texts come from a string table built once in the static initializer, which must
 * run before the static description field is set. execute validates the command and starts the
 * process, then either returns at once or starts two pump threads, waits and joins them. The
 * ignoreError flag later decides whether a failure is only reported. The equality, hash and copy
 * members all cover the same three fields on top of the superclass state.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.DaemonThread2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessUtils;

import java.io.PrintWriter;
import java.util.List;

/**
 * Runs an external command.
 *
 */
public class ExecuteCommandAction extends Action {

    /**
     * Filled by the static block below; members of this class read every index from 0 to 17,
     * matching its size of 18.
     */
    private static final String[] stringTable;

    static {
        // Decodes the string table: two encoded blobs, each made of chunks where every chunk after the first
        // is preceded by its length
        final String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = '\u00dd';
        int key = 30;
        int pos = -1;
        boolean secondBlob = false;
        // Each pass takes one chunk starting just after pos and unmasks it into the next table
        // slot. It then reads the following char as the next chunk length. When the first blob
        // runs out, the second blob's parameters are loaded, and the loop ends after the second
        // blob.
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // Each char is XORed with key ^ mask, where mask cycles through seven values by
                // position; for example, index 8 uses the same mask as index 1, since 8 % 7 = 1.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();

            // Moves pos onto the length char after the chunk; the pos++ at the loop head then
            // steps over that char.
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            data = "";
            dataLength = data.length();
            chunkLength = 6;
            key = 23;
            pos = -1;
        }
        stringTable = strings;
    }

    /**
     * This entry starts from createEmpty and is then explicitly marked not required. Each tooltip
     * in these factories is a table prefix joined to a localized message.
     */
    public EditorAccessory createEditorAccessory_command() {
        final EditorAccessory result = EditorAccessory.createEmpty();
        result.required = false;
        result.title = Messages.get(stringTable[5]);
        result.tooltip = stringTable[4] + Messages.get(stringTable[2]);
        return result;
    }

    public EditorAccessory createEditorAccessory_waitUntilTerminated() {
        final EditorAccessory result = EditorAccessory.createOptional();
        result.title = Messages.get(stringTable[11]);
        result.tooltip = stringTable[4] + Messages.get(stringTable[0]);
        return result;
    }

    /**
     * Unlike the two factories above, this one uses the plain constructor and a different tooltip
     * prefix.
     */
    public EditorAccessory createEditorAccessory_ignoreError() {
        final EditorAccessory result = new EditorAccessory();
        result.title = Messages.get(stringTable[9]);
        result.tooltip = stringTable[16] + Messages.get(stringTable[3]);
        return result;
    }

    /**
     * Static initializers run in textual order, so the string table is already filled when this
     * field is computed.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(stringTable[10]);

    // ---
    // Declaration of meta-data
    // ---

    @Override
    public void addDefaultActions(final List<Action> set) {
        // Adds one preset step whose command comes from the table, set to wait for the process and
        // to ignore errors.
        final ExecuteCommandAction step = new ExecuteCommandAction();
        step.command = stringTable[13];
        step.ignoreError = true;
        step.waitUntilTerminated = true;
        set.add(step);
    }

    // ---
    // Instance data
    // ---

    /**
     * Command line.
     */
    public String command;

    /**
     * If true (default), wait until the process has terminated.
     */
    public boolean waitUntilTerminated = true;

    /**
     * Ignores error from the command.
     */
    public boolean ignoreError = false;

    // ---
    // Constructors
    // ---

    /**
     * Creates a new action.
     */
    public ExecuteCommandAction() {
        // Nothing more to do
    }

    @Override
    protected String getDescription() {
        return Messages.format(stringTable[7], command);
    }

    @Override
    public void execute(final PrintWriter out, final PrintWriter err) throws Exception {
        // Captured before anything runs, because the catch block uses it to decide whether an
        // ignored error may be swallowed.
        final int flags = ActionFlags.current();
        try {

            // A null, empty or blank command fails before any process starts. Like every later
            // failure, it still passes through the ignoreError handling below.
            if ((command == null) || command.trim().isEmpty()) {
                throw new LocalizedException2(stringTable[12]);
            }

            // Runtime.exec(String) splits the line on whitespace, so quotes in the command do not
            // group arguments.
            final Process process = Runtime.getRuntime().exec(command);

            // If no waiting required, don't open streams and return
            if (!waitUntilTerminated) {
                out.println(stringTable[1] + command);
                return;
            }

            // Each helper thread gets the process and one writer, and both are started before
            // waiting so they run alongside the process.
            final DaemonThread2 outputPump = new OutputPumpThread(this, stringTable[14], process, out);
            final DaemonThread2 errorPump = new ErrorPumpThread(this, stringTable[8], process, err);

            outputPump.begin();
            errorPump.begin();

            // Termination
            int exitValue;
            // Waits for the exit code first, then joins both pump threads before the code is
            // checked.
            try {
                exitValue = ProcessUtils.waitFor(process);
                outputPump.join();
                errorPump.join();
            } catch (final InterruptedException ex) {
                // Destroy and re-throw
                process.destroy();
                // The process is destroyed rather than left running, and the interrupt then
                // propagates to the outer catch like any other exception.
                throw ex;
            } finally {
                // Runs on both the normal and the interrupted path, for both threads.
                outputPump.attachToCurrent();
                errorPump.attachToCurrent();
            }
            // Any nonzero code, negative included, counts as failure; for example, exit 2 raises
            // an exception that the catch below handles like any other.
            if (exitValue != 0) {
                throw new LocalizedException2(Messages.format(stringTable[6], exitValue));
            }

            // Notification
            out.println(stringTable[15] + command);

        } catch (final Exception ex) {
            // With ignoreError false, every exception is rethrown unchanged. With it true, the
            // error and stack trace are always printed, but the exception is swallowed only when
            // flags was 0 and is otherwise rethrown after printing.
            if (ignoreError) {
                err.println(stringTable[17]);
                ex.printStackTrace(err);
                if (flags == 0) {
                    return;
                }
            }
            throw ex;
        }
    }

    // ---
    // The data comparison and clone() api
    // ---

    @MethodAnnotation
    @Override
    public boolean isEqualToFiltered(final Bean o, final NullResultPolicy filterForNested) {
        // Superclass state is compared first; the filter is only passed on to it, and the three
        // fields here are always compared in full.
        if (!super.isEqualToFiltered(o, filterForNested)) {
            return false;
        }

        final ExecuteCommandAction other = (ExecuteCommandAction) o;
        // The reference test accepts identical or both-null commands; otherwise, exactly one null
        // or differing text means unequal.
        if (command != other.command) {
            if ((command == null) || (other.command == null) || !command.equals(other.command)) {
                return false;
            }
        }
        if (waitUntilTerminated != other.waitUntilTerminated) {
            return false;
        }
        if (ignoreError != other.ignoreError) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean o) {
        if (!super.isEqualTo(o)) {
            return false;
        }
        final ExecuteCommandAction other = (ExecuteCommandAction) o;
        if (command != other.command) {
            if ((command == null) || (other.command == null) || !command.equals(other.command)) {
                return false;
            }
        }
        if (waitUntilTerminated != other.waitUntilTerminated) {
            return false;
        }
        if (ignoreError != other.ignoreError) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = (prime * result) + ((command == null) ? 0 : command.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For example, with
        // super hash h, a null command, true and false, the result is ((31*h)*31+1231)*31+1237.
        result = (prime * result) + (waitUntilTerminated ? 1231 : 1237);
        result = (prime * result) + (ignoreError ? 1231 : 1237);
        return result;
    }

    // ---
    // The clone() api
    // ---

    // Copy constructor, used by copy()
    public ExecuteCommandAction(final ExecuteCommandAction copyFrom, final ArgumentHolder marker) {
        // Superclass state is copied first with a null marker, then the three fields, with command
        // sharing the same immutable String.
        super(copyFrom, null);
        command = copyFrom.command;
        waitUntilTerminated = copyFrom.waitUntilTerminated;
        ignoreError = copyFrom.ignoreError;
    }

    // Copies the fields from another instance
    @MethodAnnotation
    protected void copyFields(final ExecuteCommandAction copyFrom) {
        // Unlike the copy constructor, this overwrites the fields of an existing instance,
        // superclass fields first.
        super.copyFields(copyFrom);
        command = copyFrom.command;
        waitUntilTerminated = copyFrom.waitUntilTerminated;
        ignoreError = copyFrom.ignoreError;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns a new instance built by the copy constructor, so later changes to these three
        // fields on either object do not reach the other.
        return new ExecuteCommandAction(this, null);
    }
}
