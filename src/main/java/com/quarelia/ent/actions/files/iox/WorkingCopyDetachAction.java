/*
 * Defines a file sub-action that removes a project's recorded remote origin, so the project no
 * longer points at a remote copy. execute reads the origin, reports the remote URL, clears the
 * origin in the project model, then reports success; if no origin exists it writes an error and
 * changes nothing. The static block fills the four-entry message table that execute and the class
 * description read from, and it must finish before either is used. addDefaultAction registers an
 * instance with the parent file action, and copy and the copy constructor duplicate it, though the
 * class has no fields of its own to carry.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectOrigin2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.util.Messages;

import java.io.PrintWriter;
import java.util.function.Consumer;

@TypeInfo("WorkingCopyDetachAction")
public class WorkingCopyDetachAction extends IOXFileSubAction {

    /**
     * Set in the static block from entry 0 of the message table, after the table has been
     * assigned.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    public WorkingCopyDetachAction() {
    }

    /**
     * Outputs are picked by index: 3 for the URL report, 1 for the missing-origin error and 2 for
     * the success line.
     */
    @Override
    public void execute(PrintWriter stdout, PrintWriter stderr, ItemInfo fileItem) throws Exception {
        // Called before the project is read or changed.
        SyncAction.checkExternalWebServer();

        // The origin is only read here; the model is not changed in this step.
        ProjectOrigin2 old = fileItem.getProject().read(model -> {
            return model.projectOrigin;
        });
        // A null origin means nothing to detach, so the error goes to stderr and the model is left
        // as it is.
        if (old == null) {
            stderr.println(strings[1]);
            return;
        }
        stdout.println(Messages.format(strings[3], new Object[]{old.url}));
        // The cast sets the lambda's target type to Consumer<ProjectModel3> for withProject.
        fileItem.getProject().withProject((Consumer<ProjectModel3>) model -> {
            model.projectOrigin = null;
        });
        stdout.println(Messages.get(strings[2]));
    }

    @Override
    public void addDefaultAction(IOXFileAction action) {
        action.subActions.add(new WorkingCopyDetachAction());
    }

    /**
     * The class has no fields of its own, so copying is left to the superclass; the second
     * argument is not used and null is passed up.
     */
    public WorkingCopyDetachAction(WorkingCopyDetachAction src, ArgumentHolder immutability) {
        super(src, null);
    }

    @MethodAnnotation protected void copyFieldsFrom(WorkingCopyDetachAction src) {
        super.copyFieldsFrom(src);
    }

    @MethodAnnotation @Override public Bean copy() {
        return new WorkingCopyDetachAction(this, null);
    }

    /**
     * Four messages read by index; it is assigned only once decoding has finished.
     */
    private static final String[] strings;
    static {
        String[] colors = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first segment's length; later lengths are each read from the character just before
        // their segment.
        char segmentLength = 'd';
        int position = -1;
        // An input of zero length skips decoding and assigns the array as allocated.
        if (encodedLength == 0) { strings = colors; BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(WorkingCopyDetachAction.strings[0]); } else
        decode:
        while (true) {
            int key = 12;
            // Moves past the length character, or from -1 to 0 on the first pass.
            ++position;
            String segment = encoded.substring(position, position + segmentLength);
            int mode = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    int mask;
                    // The mask repeats every 7 characters, so position 9 uses the same mask as
                    // position 2.
                    switch (i % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 77;
                    }
                    // Applying XOR with the same key and mask a second time gives back the
                    // original character.
                    chars[i] = (char) (chars[i] ^ key ^ mask);
                }

                String decoded = new String(chars).intern();
                // Mode -1 reads the first block with key 12; mode 0 reads the second block with
                // key 87.
                switch (mode) {
                case 0:
                    colors[index++] = decoded;
                    if ((position += segmentLength) < encodedLength) {
                        segmentLength = encoded.charAt(position);
                        break;
                    }

                    // The table and the description are set only after the last segment of the
                    // second block.
                    strings = colors;
                    BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(WorkingCopyDetachAction.strings[0]);
                    break decode;
                default:
                    colors[index++] = decoded;
                    if ((position += segmentLength) < encodedLength) {
                        segmentLength = encoded.charAt(position);
                        continue decode;
                    }

                    // Switch to the second encoded block
                    encoded = "";
                    encodedLength = encoded.length();
                    segmentLength = '@';
                    position = -1;
                }

                key = 87;
                ++position;
                segment = encoded.substring(position, position + segmentLength);
                mode = 0;
            }
        }
    }
}
