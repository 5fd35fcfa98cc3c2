package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

public class ItemMenuBuilder extends ContextMenuBase {
    private final MenuHeader header;
    private final JMenuItem openItem;
    private final JMenuItem copyItem;
    private final JMenuItem deleteItem;
    private final JMenuItem moveItem;
    private final JMenuItem revealItem;
    private final JComponent separator = DelayedRepaintPanel.createSeparator();
    private final JMenuItem shareItem;
    private final JMenuItem historyItem;
    private static final java.lang.String[] strings;
    
    public ItemMenuBuilder(final MenuBinder binder, final OrderedName orderedName) {
        super(binder, orderedName);
        this.shareItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[19]));
        this.historyItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[18]));
        this.header = MenuHelper.createLabel(Messages.getMessage(ItemMenuBuilder.strings[20]));
        this.openItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[5]));
        this.copyItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[10]));
        this.deleteItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[15]));
        this.moveItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[11]));
        this.revealItem = new WheelMenuItem(Messages.getMessage(ItemMenuBuilder.strings[17]));
        this.openItem.addActionListener(this);
        this.copyItem.addActionListener(this);
        this.deleteItem.addActionListener(this);
        this.moveItem.addActionListener(this);
        this.revealItem.addActionListener(this);
        this.shareItem.addActionListener(this);
        this.historyItem.addActionListener(this);
    }
    
    @Override
    protected void addMenuItems(final JPopupMenu menu) {
        menu.add(this.header);
        menu.add(this.openItem);
        menu.add(this.copyItem);
        menu.add(this.moveItem);
        menu.add(this.deleteItem);
        menu.add(this.revealItem);
        menu.add(this.separator);
        menu.add(this.shareItem);
        menu.add(this.historyItem);
    }
    
    @Override
    protected boolean shouldRefresh(final ChangeEvent2 change) {
        return change.isEmpty() || change.testFlag(FilterFlags.PRIMARY) || change.test(FilterFlags.DEVICE, this.target.getBean(this.index), null);
    }
    
    @Override
    protected void onAction(final Object source) {
        final int[] state = AbstractMenuHandler.getState();
        if (source == this.openItem) {
            this.openSelected();
            if (state == null) {
                return;
            }
        }
        if (source == this.copyItem) {
            this.copySelected();
            if (state == null) {
                return;
            }
        }
        if (source == this.revealItem) {
            this.revealSelected();
            if (state == null) {
                return;
            }
        }
        if (source == this.deleteItem) {
            if (this.target.getBeanClass(this.index) == TypeTokens.TYPE_FILE) {
                this.restoreSelected();
                if (state == null) {
                    return;
                }
            }
            this.deleteSelected();
            if (state == null) {
                return;
            }
        }
        if (source == this.moveItem) {
            if (this.target.getBeanClass(this.index) == TypeTokens.TYPE_FILE) {
                this.trashSelected();
                if (state == null) {
                    return;
                }
            }
            this.moveSelected();
            if (state == null) {
                return;
            }
        }
        if (source == this.shareItem) {
            RowActions.share(this.component, this.selection, this.index);
            if (state == null) {
                return;
            }
        }
        if (source == this.historyItem) {
            RowActions.showHistory(this.component, this.selection, this.index);
        }
    }
    
    @Override
    protected void refresh() {
        final int[] state = AbstractMenuHandler.getState();
        final Class<?> type = this.target.getBeanClass(this.index);
        java.lang.String s = null;
        Label_0073: {
            if (type == TypeTokens.TYPE_HISTORY) {
                s = Messages.getMessage(ItemMenuBuilder.strings[8]);
                if (state == null) {
                    break Label_0073;
                }
            }
            if (type == TypeTokens.TYPE_TRASH) {
                s = Messages.getMessage(ItemMenuBuilder.strings[1]);
                if (state == null) {
                    break Label_0073;
                }
            }
            if (type == TypeTokens.TYPE_SHARE) {
                s = Messages.getMessage(ItemMenuBuilder.strings[14]);
                if (state == null) {
                    break Label_0073;
                }
            }
            if (this.target.getAttributes(this.index).isFlagged()) {
                s = Messages.getMessage(ItemMenuBuilder.strings[2]);
                if (state != null) {
                    s = Messages.getMessage(ItemMenuBuilder.strings[6]);
                }
            }
            else {
                s = Messages.getMessage(ItemMenuBuilder.strings[6]);
            }
        }
        this.header.setText(Messages.format(ItemMenuBuilder.strings[9], new Object[]{s}));
        this.setVisibleEnabled(this.openItem, type != TypeTokens.TYPE_HISTORY);
        this.setVisibleEnabled(this.copyItem, type != TypeTokens.TYPE_TRASH);
        this.setVisibleEnabled(this.revealItem, type != TypeTokens.TYPE_SHARE);
        if (type != TypeTokens.TYPE_FILE) {
            this.enable(this.deleteItem);
            this.enable(this.moveItem);
            if (state != null) {
                final boolean flagged = this.target.getAttributes(this.index).isFlagged();
                this.setVisibleEnabled(this.deleteItem, !flagged);
                this.setVisibleEnabled(this.moveItem, flagged);
            }
        }
        else {
            final boolean flagged2 = this.target.getAttributes(this.index).isFlagged();
            this.setVisibleEnabled(this.deleteItem, !flagged2);
            this.setVisibleEnabled(this.moveItem, flagged2);
        }
        boolean visible = false;
        if (type == TypeTokens.TYPE_SHARE) {
            final java.lang.String name = this.target.getProperty(this.index).getName();
            if (ItemMenuBuilder.strings[21].equals(name) || ItemMenuBuilder.strings[3].equals(name)) {
                this.enable(this.shareItem);
                visible = true;
                if (state != null) {
                    this.disable(this.shareItem);
                }
            }
            else {
                this.disable(this.shareItem);
            }
            if (state != null) {
                this.disable(this.shareItem);
            }
        }
        else {
            this.disable(this.shareItem);
        }
        if (type == TypeTokens.TYPE_HISTORY) {
            this.enable(this.historyItem);
            visible = true;
            if (state != null) {
                this.disable(this.historyItem);
            }
        }
        else {
            this.disable(this.historyItem);
        }
        this.setVisibleEnabled(this.separator, visible);
    }
    
    private void openSelected() {
        FileActions.open(this.component, this.selection, this.index, this.callback, null);
    }
    
    private void copySelected() {
        FileActions.copy(this.component, this.selection, this.index, this.callback, null);
    }
    
    private boolean confirmAction(final java.lang.String s) {
        if (this.target.getValidator(this.index).shouldConfirm()) {
            final java.lang.String message = Messages.getMessage(ItemMenuBuilder.strings[12]);
            final java.lang.String message2 = Messages.getMessage(ItemMenuBuilder.strings[0]);
            final java.lang.String message3 = Messages.getMessage(ItemMenuBuilder.strings[13]);
            final java.lang.String choiceDialog = Dialogs.showChoiceDialog(null, s, Messages.getMessage(ItemMenuBuilder.strings[16]), message, message2, message3, null);
            if (choiceDialog.equals(message)) {
                final ObjectReference objectReference = new ObjectReference(this.target.getBean(this.index), FilterFlags.FLAGGED, false);
                this.target.getTransactions().submit(objectReference, null, null, null);
                return true;
            }
            if (choiceDialog.equals(message2)) {
                return true;
            }
            if (choiceDialog.equals(message3)) {
                return false;
            }
        }
        return true;
    }
    
    private void moveSelected() {
        if (!this.confirmAction(Messages.getMessage(ItemMenuBuilder.strings[7]))) {
            return;
        }
        FileActions.move(this.component, this.selection, this.index, this.callback, null);
    }
    
    private void trashSelected() {
        final ArrayValue array = this.target.getArrayValue(this.index);
        final ObjectReference reference = new ObjectReference(array, FilterFlags.PRIMARY, Action4.TRASH);
        this.selection.execute(reference, this.target, null, this.component);
    }
    
    private void deleteSelected() {
        if (!FileActions.canDelete(this.component, this.selection, this.index)) {
            return;
        }
        if (!this.confirmAction(Messages.getMessage(ItemMenuBuilder.strings[4]))) {
            return;
        }
        FileActions.delete(this.component, this.selection, this.index, this.callback, null);
    }
    
    private void restoreSelected() {
        if (!FileActions.canDelete(this.component, this.selection, this.index)) {
            return;
        }
        final ArrayValue array = this.target.getArrayValue(this.index);
        final ObjectReference reference = new ObjectReference(array, FilterFlags.PRIMARY, Action4.RESTORE);
        this.selection.execute(reference, this.target, null, this.component);
    }
    
    private void revealSelected() {
        RowActions.reveal(this.component, this.selection, this.index, this.callback);
    }
    
    // Decodes the two packed string tables; each entry is prefixed by its length.
    static {
        final java.lang.String[] decoded = new java.lang.String[22];
        int count = 0;
        java.lang.String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int offset = -1;
        int seed = 23;
        boolean lastPart = false;
        if (packedLength != 0) while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 7) {
                    case 0: {
                        key = 1;
                        break;
                    }
                    case 1: {
                        key = 119;
                        break;
                    }
                    case 2: {
                        key = 50;
                        break;
                    }
                    case 3: {
                        key = 12;
                        break;
                    }
                    case 4: {
                        key = 27;
                        break;
                    }
                    case 5: {
                        key = 68;
                        break;
                    }
                    default: {
                        key = 43;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ (seed ^ key));
                ++position;
            } while (position < chars.length);
            decoded[count++] = new java.lang.String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second table is decoded with another seed
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            offset = -1;
            seed = 104;
            lastPart = true;
        }
        strings = decoded;
    }
}
