/*
 * Sends a bug report from a task and returns the string that BugReportSender.send gives back. The
 * constructor only stores the report context, the panel holding the user's choices, the component
 * and four text values. call reads the panel's options, forces the log file and screenshot on for
 * unexpected errors, and hands everything to the sender. On failure it prints a stored message,
 * reports the exception and rethrows it.
 */
package com.quarelia.util;

import java.awt.Component;

class ComponentStringTask extends ResultTask<String> {
    final ErrorReport context;
    /**
     * May be null; then every option read from it counts as not selected.
     */
    final BugReportPanel handler;
    final Component component;
    final String title;
    final String subtitle;
    final String path;
    final String label;

    ComponentStringTask(final ErrorReport context, final BugReportPanel handler, final Component component, final String title, final String subtitle, final String path, final String label) {
        this.context = context;
        this.handler = handler;
        this.component = component;
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
        this.label = label;
    }

    @Override
    public String call() throws Exception {
        try {
            final boolean unexpected = this.context.isUnexpected();
            boolean canAttachLogfile = this.handler != null && this.handler.isSendFileSelected();
            boolean scramble = this.handler != null && this.handler.isScrambleSelected();
            boolean canAttachScreenshot = this.handler != null && this.handler.isScreenshotSelected();
            boolean obscure = this.handler != null && this.handler.isObscureSelected();
            // For unexpected errors the log file and screenshot are attached whatever the panel
            // says, but scrambling and obscuring still follow the panel.
            if (unexpected) {
                canAttachLogfile = true;
                canAttachScreenshot = true;
            }
            // Scrambling applies only with a log file and obscuring only with a screenshot. With
            // no screenshot, for example, the obscure argument is false even if its option is
            // selected.
            return BugReportSender.send(this.component, this.title, this.subtitle, ScaleControl.getVersionInfo(), this.path, this.label, canAttachLogfile, canAttachLogfile && scramble, canAttachScreenshot, canAttachScreenshot && obscure, ErrorReport.reportContext);
        }
        catch (Exception exc) {
            System.err.println(ComponentStringTask.strings);
            ErrorLogger.printAndReport(exc);
            // Rethrown after reporting so the caller of the task still receives the failure.
            throw exc;
        }
    }

    /**
     * Message printed when sending fails; set once in the static block below.
     */
    private static final String strings;

    // Decodes the obfuscated message text.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask depends on the position modulo 7, so it repeats every seven characters
            // before being combined with 109.
            switch (index % 7) {
                case 0: {
                    mask = 122;
                    break;
                }
                case 1: {
                    mask = 50;
                    break;
                }
                case 2: {
                    mask = 66;
                    break;
                }
                case 3: {
                    mask = 64;
                    break;
                }
                case 4: {
                    mask = 52;
                    break;
                }
                case 5: {
                    mask = 13;
                    break;
                }
                default: {
                    mask = 124;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ (109 ^ mask));
            index++;
        } while (index < chars.length);
        strings = new String(chars).intern();
    }
}
