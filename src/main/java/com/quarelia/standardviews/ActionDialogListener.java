/*
 * Handles an action by opening dialogs for one view index of a ViewController. It finds the
 * owner's window, or the JOptionPane root frame when there is none, and acts only when that window
 * is a Frame. If CellEditHelper.matchesModeCombo accepts the owner's config, it first shows a
 * ViewChooserDialog titled with the label built in the static initializer. It then shows a
 * ViewOptionsDialog built from the option-store entry for the selected node and index. Each dialog
 * is placed beside the owner through WindowPositioner.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;
import com.quarelia.util.Messages;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ActionDialogListener implements ActionListener {

    final ViewController owner;
    /**
     * View index passed to the chooser and used with the target node's key to look up options in
     * the table's option store.
     */
    final int index;
    private static final String label;

    // Decodes the packed string: each character is xored with a key and a mask picked by its position
    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 56;
                    break;
                }
                case 1: {
                    mask = 45;
                    break;
                }
                case 2: {
                    mask = 78;
                    break;
                }
                case 3: {
                    mask = 72;
                    break;
                }
                case 4: {
                    mask = 31;
                    break;
                }
                case 5: {
                    mask = 30;
                    break;
                }
                default: {
                    mask = 79;
                    break;
                }
            }
            // The mask cycles every seven positions, so position 8 gives 8 % 7 = 1 and uses mask
            // 45; each character is xored with 67 ^ mask.
            chars[pos] = (char) (chars[pos] ^ (67 ^ mask));
            pos++;
        } while (pos < chars.length);
        label = new String(chars).intern();
    }

    ActionDialogListener(ViewController owner, int viewIndex) {
        this.owner = owner;
        this.index = viewIndex;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        final int []gen7VariantsState=StandardViewsPanel.getCachedInts();

        final Window source = WindowPositioner.getWindowOf(owner);
        // Falling back to the shared root frame gives the dialogs a parent even when the owner is
        // not inside a window.
        final Window parent = source!=null ? source : JOptionPane.getRootFrame();
        // Both dialog constructors take a Frame, so when the parent is some other kind of window,
        // no dialog is shown.
        if (parent instanceof Frame) {
            if (CellEditHelper.matchesModeCombo(owner.config)) {
                ViewChooserDialog chooser=new ViewChooserDialog(owner.config, (Frame)parent, index, Messages.get(label));
                WindowPositioner.showBesideComponent(owner.config, chooser);
                // When the cached ints are null, handling ends after the chooser and the options
                // dialog is not opened.
                if(gen7VariantsState==null)
                    return;
            }
            Object options = owner.config.getTable().getOptionStore().lookup(CellEditHelper.selectTargetNode(owner.config).getKey(), index);
            ViewOptionsDialog dialog=new ViewOptionsDialog(owner.config, (Frame) parent, -1, null, options);
            WindowPositioner.showBesideComponent(owner.config, dialog);
        }
    }
}
