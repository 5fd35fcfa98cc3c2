/*
 * Builds one section of a popup menu: a submenu, a value editor item, a dialog item, a separator
 * and a text button, with labels looked up through MESSAGE_KEYS. The constructor creates every
 * component once from the owning ContextMenuController's host, context and session. addItemsTo
 * then places them into a given popup in a fixed order. updateVisibility shows or hides the five
 * components together, depending on whether the editor holds a value. A click on the text button
 * applies ActionKinds.DEFAULT_KIND to the owner's context and hands a change event to the
 * context's listener.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class DialogMenuSection implements ActionListener {
    /**
     * Supplies the host, context and session used by the constructor and again by actionPerformed
     * on every click.
     */
    final ContextMenuController owner;
    final ResourceFetcher panel;
    final ValueEditor2 visibilityItem;
    final JMenu submenu;
    final JMenuItem menuItem;
    final JPopupMenu.Separator separator;
    final DialogMenuItem dialogItem;
    /**
     * Seven message keys filled once by the static block; index 6 labels the button, 0 and 3 the
     * editor, 4 the submenu, 1 and 5 the dialog item, and 2 the optional section label.
     */
    private static final String[] MESSAGE_KEYS;

    DialogMenuSection(final ContextMenuController owner) {
        final String tag = FlowState.currentTag();
        this.menuItem = new TextButton(Messages.lookup(MESSAGE_KEYS[6]));
        this.separator = new JPopupMenu.Separator();
        this.owner = owner;
        this.panel = new ResourceFetcher(owner.host.getFilePicker(), 3000, 3000);
        // The editor is created by the fetcher built on the line above, so its value, which
        // decides updateVisibility, comes through that fetcher.
        this.visibilityItem = this.panel.createEditor(owner.host, owner.context, owner.session, Messages.lookup(MESSAGE_KEYS[0]), Messages.lookup(MESSAGE_KEYS[3]), ActionKinds.DEFAULT_KIND);
        this.submenu = ItemViewFactory.createView(owner.session, ActionKinds.SHOW_KIND, (com.quarelia.pub.SessionView) null, owner.context, ActionKinds.SHOW_KIND.getName(), Messages.lookup(MESSAGE_KEYS[4]), null);
        this.dialogItem = new DialogMenuItemImpl(this, owner.host, ActionKinds.DIALOG_KIND, owner.session, owner.context, owner.context, null, Messages.lookup(MESSAGE_KEYS[1]), Messages.lookup(MESSAGE_KEYS[5]), null);
        // Only the text button is registered with this listener, which is why actionPerformed
        // tests for that one source.
        this.menuItem.addActionListener(this);
        // Bean names are reset to a one-element array only when FlowState reports a current tag;
        // with a null tag nothing is changed.
        if (tag != null) {
            Bean.setNames(new String[1]);
        }
    }
    
    /**
     * The same component instances are added on every call, and Swing moves a component that
     * already has a parent, so calling this for a second popup takes the items out of the first
     * one.
     */
    void addItemsTo(final JPopupMenu menu, final boolean showLabel) {
        if (showLabel) {
            ComponentFactory.addLabel(menu, Messages.lookup(MESSAGE_KEYS[2]));
        }
        menu.add(this.submenu);
        menu.add(this.visibilityItem);
        menu.add(this.dialogItem);
        menu.add(this.separator);
        menu.add(this.menuItem);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == this.menuItem) {
            // The event is created before the action runs and is dispatched afterwards, so
            // listeners receive an event built around the state before DEFAULT_KIND was applied.
            final ChangeEvent2 change = ChangeEvent2.create(this.owner.context);
            ActionKinds.DEFAULT_KIND.apply((PanelSource)this.owner.context, this.owner.session, (Object)null);
            change.dispatch(ActionKinds.DEFAULT_KIND, this.owner.context, this.owner.session);
            this.owner.context.getListener().notify(change);
        }
    }
    
    void updateVisibility() {
        // A null editor value hides and disables all five items, separator included, so no lone
        // separator is left in the popup.
        final boolean visible = this.visibilityItem.getValue() != null;
        this.submenu.setEnabled(visible);
        this.submenu.setVisible(visible);
        this.menuItem.setEnabled(visible);
        this.menuItem.setVisible(visible);
        this.separator.setEnabled(visible);
        this.separator.setVisible(visible);
        this.dialogItem.setEnabled(visible);
        this.dialogItem.setVisible(visible);
    }

    // Packed text is a run of chunks; every chunk after the first is preceded by its length
    private static int unpack(final String packed, int chunkLength, final int mask, final String[] into, int count) {
        // position marks the start of the next chunk; the first length comes from the caller,
        // later ones from the character just before each chunk, e.g. a first length of 12 decodes
        // characters 0 to 11, reads the next length at 12 and resumes at 13.
        int position = 0;
        if (packed.length() != 0) while (true) {
            into[count++] = decode(packed.substring(position, position + chunkLength), mask);
            position += chunkLength;
            // Returns the next free slot in into, so a second call can continue filling the same
            // array from there.
            if (position >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(position);
            position++;
        }
        return count;
    }

    // Each character is XORed with the mask and a key repeating every seven positions
    private static String decode(final String chunk, final int mask) {
        // The do-while runs its body before testing the length, so a chunk must hold at least one
        // character.
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 97;
                    break;
                case 4:
                    key = 80;
                    break;
                case 5:
                    key = 16;
                    break;
                default:
                    key = 127;
                    break;
            }
            // The mask is folded into the position key before the XOR, and applying the same mask
            // and key again restores the character.
            chars[index] = (char)(chars[index] ^ (mask ^ key));
            index++;
        } while (index < chars.length);
        // Interning lets equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    static {
        // The second unpack starts at the count returned by the first, so both runs, with their
        // own first lengths and masks, fill one seven-slot array.
        final String[] keys = new String[7];
        final int count = unpack("", '\f', 45, keys, 0);
        unpack("", '6', 113, keys, count);
        MESSAGE_KEYS = keys;
    }
}
