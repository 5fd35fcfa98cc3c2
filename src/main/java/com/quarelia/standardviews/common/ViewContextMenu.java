/*
 * A popup menu item whose current state is the owner's theme style. When its menu is filled, the
 * base items come first, and in developer mode a separator, a separator group and four toggles
 * bound to the owner's owner follow. These extra controls are created lazily on the first
 * developer-mode fill and reused afterwards. Their labels come from the TEXTS table, which is
 * filled once in the static block.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.Key2;
import com.quarelia.ItemStyle;
import com.quarelia.SeparatorGroup;
import com.quarelia.PopupMenuItem2;
import com.quarelia.ViewItem;
import com.quarelia.util.Messages;

import javax.swing.JPopupMenu;

class ViewContextMenu extends PopupMenuItem2 {
    /**
     * Provides the theme style for currentState and, through its own owner field, the target each
     * developer toggle is bound to.
     */
    final ViewOptions owner;
    /*
     * controls shown only in developer mode
     */
    private BooleanToggle exportItem;
    private BooleanToggle copyItem;
    private BooleanToggle printItem;
    private BooleanToggle zoomItem;
    private SeparatorGroup menuSeparatorGroup;
    JPopupMenu.Separator separator;
    /**
     * Holds four entries; populateMenu uses indices 0 to 3.
     */
    private static final String[] TEXTS;

    // encoded text table: two blobs of length-prefixed segments, each character XOR-masked
    static {
        final String[] texts = new String[4];
        final String[] blobs = { "", "" };
        // The first segment length of each blob comes from here; later lengths are read from the
        // blob itself, just after each segment.
        final int[] firstLengths = { 33, 30 };
        final int[] keys = { 80, 84 };
        final int[] mask = { 25, 14, 126, 31, 91, 30, 46 };
        int count = 0;
        for (int blob = 0; blob < blobs.length; blob++) {
            final String encoded = blobs[blob];
            int segmentLength = firstLengths[blob];
            int pos = -1;
            if (encoded.length() != 0) while (true) {
                pos++;
                final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
                int index = 0;
                do {
                    // Each character is XORed with the blob's key combined with the mask entry at
                    // its index modulo 7.
                    chars[index] = (char) (chars[index] ^ (keys[blob] ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                texts[count++] = new String(chars).intern();
                pos += segmentLength;
                if (pos >= encoded.length()) {
                    break;
                }
                segmentLength = encoded.charAt(pos);
            }
        }
        TEXTS = texts;
    }

    ViewContextMenu(
            final String label,
            final String keyDescription,
            final DataTable2 context,
            final Key2 itemFilter,
            final ItemStyle itemStyle,
            final int defaultOption,
            final ViewOptions owner) {
        // All arguments except the owner are passed unchanged to the base item.
        super(label,
                keyDescription,
                context,
                itemFilter,
                itemStyle,
                defaultOption);
        this.owner = owner;
    }

    @Override
    protected ViewItem currentState() {
        return owner.getThemeStyle();
    }

    @Override
    protected void populateMenu(final JPopupMenu p) {
        // The base items are added first, so the developer controls always sit below them.
        super.populateMenu(p);
        if (FeatureFlags.isDeveloperMode()) {
            // Each control is created at most once and kept in its field, so repeated fills add
            // the same instances. Swing removes a component from its previous parent when it is
            // added to a new one.
            if (this.separator == null) {
                this.separator = new JPopupMenu.Separator();
            }
            if (this.menuSeparatorGroup == null) {
                this.menuSeparatorGroup = new SeparatorGroup();
            }
            if (this.exportItem == null) {
                // The four toggles differ in class and in the flag or option they switch: INVERSE,
                // VISIBLE, primaryOption and secondaryOption.
                this.exportItem = new InverseVisibilityButton(this, 
                        ViewFlags.INVERSE, this.owner.owner, null, null, 
                        Messages.get(TEXTS[3]), 
                        null, true);
            }
            if (this.copyItem == null) {
                this.copyItem = new VisibilityAwareControl(this, 
                        ViewFlags.VISIBLE, this.owner.owner, null, null, 
                        Messages.get(TEXTS[1]), 
                        null, true);
            }
            if (this.printItem == null) {
                this.printItem = new VisibleControl(this, 
                        StandardView.primaryOption, this.owner.owner, null, null, 
                        Messages.get(TEXTS[0]), 
                        null, true);
            }
            if (this.zoomItem == null) {
                this.zoomItem = new ConditionalVisibilityButton(this, 
                        StandardView.secondaryOption, this.owner.owner, null, null, 
                        Messages.get(TEXTS[2]), 
                        null, true);
            }
            // The controls are added in a fixed order: the separator, the group, then the zoom,
            // print, export and copy toggles, which is not the order in which they are created.
            p.add(this.separator);
            p.add(this.menuSeparatorGroup);
            p.add(this.zoomItem);
            p.add(this.printItem);
            p.add(this.exportItem);
            p.add(this.copyItem);
        }
    }

}
