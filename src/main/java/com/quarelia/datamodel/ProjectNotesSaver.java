/*
 * Workflow action that sets or clears a project's notes. execute rejects a request whose notes are
 * null, then changes the project model inside one update callback: locked existing notes are left
 * untouched and reported, an empty string removes the notes, and any other text replaces them with
 * a new unlocked ProjectNotes. Exceptions from the update are turned into a result by
 * ActionErrors. Its names and messages come from a string table built once in the static
 * initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.OperationResult;
import com.quarelia.ProjectNotes;
import com.quarelia.ResultStatus;
import com.quarelia.DefaultBean;
import com.quarelia.SetProjectNotes;
import com.quarelia.IntegrationContext;
import com.quarelia.WorkflowAiSettings;
import com.quarelia.IntegrationException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ThrowingConsumer;

public class ProjectNotesSaver extends WorkflowSource<SetProjectNotes> {

    /**
     * Filled once by the static block; indexes 0 to 6 serve as the action's names, description and
     * result messages.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table; it is stored in two parts.
    static {
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '?';
        int base = 127;
        boolean lastPart = false;
        int offset = -1;
        // Each chunk is XORed character by character with base combined with mask(index), and the
        // char right after a chunk gives the next chunk's length.
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (base ^ mask(index)));
            } while (++index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the first part runs out, the loop switches to the second part with its own
            // chunk length and base; running out again exits.
            if (lastPart) break;
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001a';
            base = 70;
            offset = -1;
        }
        STRINGS = strings;
    }

    /**
     * Returns one of seven values chosen by character position modulo 7.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 63;
            case 1:
                return 101;
            case 2:
                return 64;
            case 3:
                return 25;
            case 4:
                return 47;
            case 5:
                return 85;
            default:
                return 70;
        }
    }

    public ProjectNotesSaver(ExportState state) {
        super(STRINGS[2], STRINGS[1], SetProjectNotes.class, state);
    }

    @Override
    public String describe(SetProjectNotes spec) {
        return STRINGS[5];
    }

    @Override
    public OperationResult execute(SetProjectNotes spec, IntegrationContext<WorkflowAiSettings> context, DefaultBean defaultBean, ThrowingConsumer<String, IntegrationException> progress, JsonBinder binder) {
        if (spec.notes == null) return OperationResult.failure(ResultStatus.LOGIC, STRINGS[0]);
        // One-element array so the lambda can report the lock back to the enclosing method.
        boolean[] lockedout = new boolean[1];
        try {
            project.project.getProject().update(model -> {
                if (model.projectNotes != null && model.projectNotes.locked) {
                    lockedout[0] = true;
                    return;
                }
                if (spec.notes.isEmpty()) {
                    model.projectNotes = null;
                } else {
                    ProjectNotes notes = new ProjectNotes();
                    notes.notes = spec.notes;
                    notes.locked = false;
                    model.projectNotes = notes;
                }
            });
        } catch (Throwable e) {
            return ActionErrors.toResult(this, e);
        }
        // Checked only after update returns, because the callback has no way to return a result.
        if (lockedout[0]) return OperationResult.failure(ResultStatus.LOGIC, STRINGS[6]);
        return new OperationResult(true, new Object[] { spec.notes.isEmpty() ? STRINGS[3] : STRINGS[4] });
    }

}
