/*
 * Reportable exception tied to an InputSettingsBase project with optional details. The project
 * formats the message and builds the detailed error messages. The static lastMessage is shared by
 * all instances, initialised by the static block and cleared by printDetailed.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ReportableException;

import java.io.PrintStream;

public class LoadException3 extends ReportableException {

    public LoadException3(InputSettingsBase project, String message, String details) {
        // A null project throws NullPointerException here, before any field is set.
        super(project.formatMessage(message, true));
        String i = getLastMessage();
        this.project = project;
        this.details = details;
        // Bean values are replaced with a five-element array only when lastMessage is null.
        if (i == null) Bean.setValues(new String[5]);
    }

    /**
     * A null s gives the details alone, null details give s alone, and otherwise the details, a
     * newline and s are joined.
     */
    public ProjectErrorMessage toDetailedError(String s) {
        if (s == null) return project.toErrorMessage(details);
        if (details == null) return project.toErrorMessage(s);
        return project.toErrorMessage(details + "\n" + s);
    }

    @Override
    public void printDetailed(PrintStream stream) {
        String message = getLastMessage();
        super.printDetailed(stream);
        stream.println(project);
        if (details != null) stream.println(details);
        // lastMessage is cleared only when Bean.guardValues() returns null.
        if (Bean.guardValues() == null) setLastMessage("");
    }

    private final InputSettingsBase project;
    private final String details;

    public static void setLastMessage(String lastMessage) {
        LoadException3.lastMessage = lastMessage;
    }

    public static String getLastMessage() {
        return lastMessage;
    }
    static { if (getLastMessage() == null) setLastMessage(""); }
    private static String lastMessage;
}
