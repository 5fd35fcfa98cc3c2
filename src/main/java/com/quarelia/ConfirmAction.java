/*
 * Action tied to an editor panel whose perform returns the answer of a Dialogs.confirm prompt. The
 * prompt text is formatted with the descriptor's name, and all four texts are looked up from
 * message keys decoded once into strings.
 */
package com.quarelia;


import java.awt.Color;
import java.awt.event.ActionEvent;

import com.quarelia.util.Messages;

class ConfirmAction extends ActionBase {

    final BaseEditorPanel document;
    private static final String[] strings;

    // Message keys are stored encoded in two packed strings and decoded once on class load
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        int chunkLength = 'M';
        int key = 88;
        boolean secondPass = false;
        int index = -1;
        // Reads chunks from the first packed string with key 88, then restarts on a second one
        // with chunk length 17 and key 102; secondPass makes the loop break when that second
        // string runs out instead of starting over.
        if (packed.length() > 0) while (true) {
            index++;
            decoded[count++] = decode(packed.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index < length) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            length = "".length();
            chunkLength = 17;
            key = 102;
            index = -1;
            secondPass = true;
        }
        strings = decoded;
    }

    /**
     * XORs each char with the given key combined with a mask chosen by position modulo 7, then
     * interns the result.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 82;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * The requiresSave and copyOnly flags are stored as the inherited checked and visible fields.
     */
    ConfirmAction(BaseEditorPanel document, String label, Color color, boolean requiresSave, boolean copyOnly) {
        super(label, color, requiresSave, copyOnly);
        this.document = document;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return
            Dialogs.confirm(
                document,
                Messages.format(strings[2], new Object[]{document.descriptor.getName()}),
                Messages.get(strings[0]),
                Messages.get(strings[1]),
                Messages.get(strings[3])
            );
    }

}
