/*
 * White, opaque row panel for a resource list editor, holding a file chooser for picking a
 * resource next to a button built by the owning editor. Its label keys and layout constraints come
 * from a static table filled once at class load. A ChooserButtonListener, given both this panel
 * and the owner, handles the button's clicks.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FontAwareButton2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Color;

import javax.swing.JPanel;

class ResourceChooserPanel extends JPanel {
    FileChooser editor;
    private FontAwareButton2 actionButton;
    final ResourceListEditor owner;
    /**
     * Entries 3 and 2 are message keys for the chooser and button labels, entries 0 and 1 are
     * layout constraints for the chooser and button, and entry 4 is passed to createButton.
     */
    private static final String[] texts;

    static {
        // Decode the encoded texts, stored in two blocks
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Pieces are read from two blocks, each piece's length being the character just before it.
        // Characters are XORed with seed XOR a key picked by index modulo 7, and both blocks
        // together must give at most five pieces or the store into decoded throws.
        int partLength = '#';
        int pos = -1;
        int seed = 76;
        boolean lastBlock = false;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 11;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0011';
            pos = -1;
            seed = 5;
            lastBlock = true;
        }
        texts = decoded;
    }

    ResourceChooserPanel(final ResourceListEditor owner, Resource resource) {
        super();
        this.owner = owner;
        setOpaque(true);
        setBackground(Color.WHITE);
        setLayout(new StringGridBagLayout());
        editor = new ResourceFileChooser(this, Messages.getString(texts[3]), true, false, owner);
        editor.setValue(ResourceListEditor.getGap(owner));
        // A non-null resource is selected after the owner's gap value is set, so it takes
        // precedence over that value.
        if (resource != null) {
            editor.setSelectedValue(resource);
        }
        add(editor, texts[0]);

        actionButton = owner.createButton(Messages.getString(texts[2]), texts[4]);
        actionButton.addActionListener(new ChooserButtonListener(this, owner));
        add(actionButton, texts[1]);

    }
}
