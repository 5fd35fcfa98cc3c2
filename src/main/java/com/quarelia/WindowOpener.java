/*
 * Starts the application's main window for a launcher. The constructor initializes settings. apply
 * may pause thread state when a boolean runtime property is set, and it binds about-dialog
 * shortcuts on the launcher's root pane. It then settles the session id from the argument, the
 * stored last session or the launch arguments, and it starts the monitor thread. Finally it either
 * creates the progress window on the event thread or posts a launch task there; errors other than
 * ThreadDeath are dumped through ErrorReporter.
 */
package com.quarelia;

import java.awt.EventQueue;

import javax.swing.RootPaneContainer;

import com.quarelia.pub.AboutDialog;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ThreadStateRegistry;

public class WindowOpener implements StringCallback {

    public WindowOpener() {
        Settings2.initialize();
    }

    @Override
    public void apply(final AppLauncher appSpec, final String arg) {
        // Read before any other work; when it is non-null, a call made on the event thread returns
        // right after creating the window.
        final String WINDOW_TITLE_STRING = AppInfo.getSessionKey();

        final boolean silent = RuntimeEnv.getBooleanProperty(MESSAGES[3], false);
        if (silent) {
            ThreadStateRegistry.instance.setPaused(true);
        }

        // The cast requires appSpec to be a RootPaneContainer. Otherwise a ClassCastException is
        // thrown here, before the try block, so it is not caught below.
        AboutDialog.bindShortcuts((RootPaneContainer) appSpec);

        String[] arguments       = appSpec.arguments;

        try {
            String lastLoadSessionId = arg;
            // An explicit argument wins; only a null argument falls back to the stored last
            // session id.
            if (lastLoadSessionId == null) lastLoadSessionId = AppInfo.getLastSessionId();

            if(arguments != null) {
                // A single matching argument clears the session id handed to the window.
                if (arguments.length == 1 && MESSAGES[0].equals(arguments[0])) {
                    lastLoadSessionId = null;
                }

                // A two-argument launch carries the session id as its second argument
                if (arguments.length == 2 && MESSAGES[1].equals(arguments[0])) {
                    lastLoadSessionId = arguments[1];
                    // With exactly two arguments newArgs has length 0, so {matching flag, id}
                    // becomes an empty array, not null, with id as the session.
                    final String[] newArgs = new String[arguments.length - 2];
                    System.arraycopy(arguments, 2, newArgs, 0, arguments.length - 2);
                    arguments = newArgs;
                }
            }

            final String title = AppInfo.getTitle();

            RuntimeEnv.startMonitorThread();
            // Off the event thread, or when the session key is null, a LaunchTask3 carrying the
            // same values is posted.
            if (EventQueue.isDispatchThread()) {
                new ProgressWindow(title, lastLoadSessionId, arguments, appSpec);
                if (WINDOW_TITLE_STRING != null) {
                    return;
                }
            }
            EdtUtil.invokeLater2(new LaunchTask3(this, title, lastLoadSessionId, arguments, appSpec));
        } catch (ThreadDeath td) {
            throw td;
        } catch (Throwable t) {
            ErrorReporter.dumpError(MESSAGES[2] + t, t);
        }
    }


    /**
     * Index 3 names the pause property, indexes 0 and 1 are matched against launch arguments, and
     * index 2 prefixes dumped errors.
     */
    private static final String[] MESSAGES;

    static {
        // Fills four messages from two packed strings in turn. Each string is split into chunks,
        // and every length after the first comes from the character before that chunk. Each chunk
        // is XOR-transformed with a key that cycles every seven positions, mixed with that part's
        // seed.
        final String[] messages = new String[4];
        int messagesPtr = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 10;
        int seed = 34;
        boolean secondPart = false;
        int offset = -1;
        if (packedLength != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 121;
                        break;
                    case 4:
                        key = 43;
                        break;
                    case 5:
                        key = 51;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            messages[messagesPtr++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The remaining messages come from a second packed string with its own seed
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 21;
            seed = 27;
            offset = -1;
        }
        MESSAGES = messages;
    }
}
