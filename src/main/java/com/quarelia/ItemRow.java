/*
 * Builds a row button for a class node, with a label showing the node's name, a tooltip formatted
 * around that name and a left indent that grows with the node's level. The label sits in a
 * transparent inner panel, and the row builds no popup menu.
 */
package com.quarelia;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class ItemRow extends PopupMenuButtonBase {

    final ClassNode node;
    private final RowLabel label;
    private static final Border EMPTY_BORDER;
    /**
     * Text constants filled once by the static initializer, then used as the tooltip pattern and
     * as the layout constraints for the inner panel and the label.
     */
    private static final String[] LABELS;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0014';
        int pos = -1;

        // Both branches end by setting LABELS and EMPTY_BORDER, so each final field is assigned
        // exactly once whichever path runs.
        if (data.length() == 0) {
            LABELS = decoded;
            EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);
        } else while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 0x1D;
                        break;
                    case 1:
                        mask = 0x35;
                        break;
                    case 2:
                        mask = 0x41;
                        break;
                    case 3:
                        mask = 0x4B;
                        break;
                    case 4:
                        mask = 0x39;
                        break;
                    case 5:
                        mask = 0x01;
                        break;
                    default:
                        mask = 0x19;
                        break;
                }
                // Each character is XORed with 115 combined with the mask for its position, and
                // the masks repeat every seven characters.
                chars[index] = (char) (chars[index] ^ (115 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after each chunk holds the next chunk's length, and the loop
            // ends once the position reaches the end of the data.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            LABELS = decoded;
            EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);
            break;
        }
    }

    ItemRow(ProjectRegistry project, ClassNode node, ThemedPanel tp2) {
        super(project, node, tp2);
        this.node = node;
        this.label = new RowLabel(node.name);
        {
            Bean[] arr = ThemedPanel.getCachedItems();
            {
                this.label.setDisplayMode(1);
                this.label.setUpdateToolTipOnLayout(true);
                this.button.setMargin(new Insets(1, 0, 1, 1));

                // The tooltip is the LABELS[2] pattern with the node's name as its single
                // argument.
                this.button.setToolTipText(Messages.format(LABELS[2], new Object[]{node.name}));
                UiEventHelper.showMessage(this.button, this.button.getToolTipText());

                // The left inset grows by 10 pixels per level below the first, so level 1 gives 1
                // pixel and level 3 gives 21.
                final CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10 * (node.getLevel() - 1) + 1, 0, 0), EMPTY_BORDER);
                this.setBorder(border);

                final JPanel panel = new JPanel(new StringGridBagLayout());
                panel.setOpaque(false);
                this.add(panel, LABELS[1]);
                panel.add(this.label, LABELS[0]);

                panel.setBorder(BorderFactory.createEmptyBorder(6, 1, 2, 0));
            }
            if (Bean.getRegistryInstance() == null) {
                ThemedPanel.setCachedItems(new Bean[3]);
            }
        }
    }

    @Override
    protected JPopupMenu createPopupMenu() {
        // This row builds no popup menu of its own.
        return null;
    }


}
