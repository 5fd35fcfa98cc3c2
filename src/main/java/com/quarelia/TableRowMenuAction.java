/*
 * Supplies a popup menu with a single item, whose label depends on whether the selected row's
 * filter matches the session view's layout info. The constructor builds the item with an icon and
 * registers this handler as its listener, and addMenuItems places it in the popup. refresh chooses
 * the label, and onAction applies the device group with the hidden setting through the target's
 * instance. Each override first checks that the session view has a model: without one,
 * shouldRefresh returns false and the others return early. The static initializer fills the string
 * table that holds the icon and label names.
 */
package com.quarelia;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.pub.SessionView;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

public class TableRowMenuAction extends AbstractMenuHandler {
    private final JMenuItem menuItem;
    private final SessionView selection;
    private static final java.lang.String[] strings;
    
    /**
     * The item gets only an icon here; refresh later supplies its text through enableItem.
     */
    public TableRowMenuAction(final MenuBinder binder, final OrderedName orderedName, final SessionView selection) {
        super(binder, orderedName, true, false);
        this.menuItem = new WheelMenuItem(IconLoader.load(TableRowMenuAction.strings[0]));
        this.menuItem.addActionListener(this);
        this.selection = selection;
    }
    
    @Override
    protected void addMenuItems(final JPopupMenu menu) {
        menu.add(this.menuItem);
    }
    
    @Override
    protected boolean shouldRefresh(final ChangeEvent2 change) {
        if (this.selection.getModel() == null) {
            return false;
        }
        // With a model present, the change is tested against the device group, this row's bean and
        // the view's layout info.
        return change.test((ChangeTopic) AccessRules.deviceGroup, (ChangeSubject) this.target.getBean(this.index), (ChangeContext) this.selection.getLayoutInfo());
    }
    
    @Override
    protected void onAction(final Object source) {
        if (this.selection.getModel() == null) {
            return;
        }
        // The controller is cleared only when the view is both visible and ready, and this happens
        // before the device setting is applied.
        if (this.selection.isVisible() && this.selection.isReady2()) {
            this.target.getInstance().getController().clear();
        }
        // The hidden setting is recorded for this row first, then the instance applies the device
        // group with the menu's callback, so the setting is in place when apply runs.
        AccessRules.deviceGroup.applyDevice(this.selection, this.target, this.index, AccessRules.HIDDEN);
        this.target.getInstance().apply(this.selection, AccessRules.deviceGroup, this.index, this.callback);
    }
    
    @Override
    protected void refresh() {
        final int[] state = AbstractMenuHandler.getState();
        if (this.selection.getModel() == null) {
            return;
        }
        // On a filter match the item gets the strings[2] label; when getState returns null the
        // method returns here, so the strings[1] label below does not overwrite it.
        if (this.target.getFilter(this.index).matches(this.selection.getLayoutInfo())) {
            this.enableItem(this.menuItem, Messages.getMessage(TableRowMenuAction.strings[2]));
            if (state == null) {
                return;
            }
        }
        this.enableItem(this.menuItem, Messages.getMessage(TableRowMenuAction.strings[1]));
    }
    
    // Decodes the packed string table; each entry is prefixed by its length.
    static {
        final java.lang.String[] decoded = new java.lang.String[3];
        int count = 0;
        final java.lang.String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0012';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 7) {
                    case 0: {
                        key = 71;
                        break;
                    }
                    case 1: {
                        key = 15;
                        break;
                    }
                    case 2: {
                        key = 97;
                        break;
                    }
                    case 3: {
                        key = 46;
                        break;
                    }
                    case 4: {
                        key = 92;
                        break;
                    }
                    case 5: {
                        key = 62;
                        break;
                    }
                    default: {
                        key = 48;
                        break;
                    }
                }
                // Each char is XORed with 56 combined with one of seven keys, chosen by its index
                // modulo 7.
                chars[position] = (char)(chars[position] ^ (56 ^ key));
                ++position;
            } while (position < chars.length);
            decoded[count++] = new java.lang.String(chars).intern();
            // After each entry, the next char gives the following entry's length, and the loop
            // ends once the offset reaches the packed length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
