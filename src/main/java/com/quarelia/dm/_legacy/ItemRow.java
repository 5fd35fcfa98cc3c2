/*
 * Row editor showing one entry of the session's done list inside an ItemsPanel, tinted by the
 * item's active and manual state, with content drawn by the item itself. Its buttons and
 * performAction lead through confirmation dialogs that remove a manual step or discard an active
 * one. After the user confirms, the session removes the edit at this row's index and the host
 * panel refreshes. The row's index must still point at its item in the done list when an action
 * fires. A table of message strings and the two tint colours are set up once, when the class
 * loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Action3;
import com.quarelia.BaseAction2;
import com.quarelia.BaseEditor;
import com.quarelia.ChangeSet;
import com.quarelia.ConnectionSession;
import com.quarelia.MessageDialogs;
import com.quarelia.RowList;
import com.quarelia.ScalableImageIcon;
import com.quarelia.StyledButton;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ItemRow extends BaseEditor {
    /**
     * Owning panel: supplies the publisher whose document holds the session, the parent for
     * dialogs, and the refresh after a removal.
     */
    final ItemsPanel host;

    private final Action3 item;
    /**
     * Position of the item in the session's done list; performAction checks that the entry there
     * is still this item.
     */
    private final int index;
    /**
     * Number of rows; index == count - 1 marks the last row, which gets the extra button and
     * direct removal for manual items.
     */
    private final int count;
    private final float scale;

    int maxWidth;
    int maxHeight;

    /**
     * Set in the static block as half-way blends of palette colours with white.
     */
    static final Color activeColor;
    static final Color inactiveColor;

    public ItemRow(RowList parent, ItemsPanel host, Action3 item, int index, int count, float scale, int maxWidth, int maxHeight) {
        super(parent);
        this.host = host;
        this.item = item;
        this.index = index;
        this.count = count;
        this.scale = scale;

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.setScale(scale);
        this.setLabel(item.getName());
        this.hasLocalFile.setValue(item.isLocal());
    }

    @Override
    public String getTitle() {
        return strings[8];
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    protected List<Component> createActions() {
        boolean compact = ItemsPanel.isUninitialized();
        List<Component> result = new ArrayList<Component>();

        // Only a manual item in the last row (for example index 2 of count 3) gets the extra
        // button; in compact mode it is then the only action.
        if (this.item.isManual() && this.index == this.count - 1) {
            StyledButton button = createButton(Messages.get(strings[22]), strings[12]);
            button.setScale(this.scale);
            ((ScalableImageIcon) button.getIcon()).setScale(0.8F);
            button.addActionListener(new ItemRowActionListener(this));
            result.add(button);
            if (compact) {
                return result;
            }
        }

        // Other rows show the shared action button only for active or manual items, so an inactive
        // non-manual row has no actions.
        if (this.item.isActive() || this.item.isManual()) {
            result.add(actionButton);
        }

        return result;
    }

    @Override
    protected Color getBackgroundColor(boolean hover) {
        // item is still null if the superclass constructor asks for a colour before the field is
        // assigned, so fall back to the default then.
        if (item == null) {
            return super.getBackgroundColor(hover);
        }

        // Manual items blend white with the tint at ratio 0.6, others at 0.75, so the two kinds
        // get different shades.
        float ratio = this.item.isManual() ? 0.6f : 0.75f;
        if (this.item.isActive()) {
            return ColorUtil.interpolate(Color.WHITE, activeColor, ratio);
        }
        else {
            return ColorUtil.interpolate(Color.WHITE, inactiveColor, ratio);
        }
    }

    @Override
    protected Component createContent2() {
        return this.item.createView(this.scale, this.maxWidth, this.maxHeight);
    }

    final void showEditor() {
        ChangeSet project = this.host.publisher.getDocument().getChangeSet();
        ConnectionSession pipeline = project.getViewState();
        pipeline.undo(project, true, this);
	}

    @Override
    protected void performAction() {
        ChangeSet project = this.host.publisher.getDocument().getChangeSet();
        ConnectionSession pipeline = project.getViewState();

        boolean downward = ItemsPanel.isUninitialized();
        // Read before any removal, so the refresh at the end uses the state from before the edit
        // is removed.
        boolean upstream = this.host.publisher.hasUpstream(true);

        // Guards against a stale row: if the done list no longer holds this item at this index,
        // removing at index would hit another edit.
        if (!pipeline.getDone().get(this.index).equals(this.item)) {
            throw new IllegalStateException();
        }
        else if (this.item.isManual()) {
            if (this.index == this.count - 1) {
                // The last manual step is removed after confirmation.
                this.confirmRemove(this.index);
                return;
            }

	        BaseAction2 removeMe = new BaseAction2(Messages.get(strings[23]), MessageDialogs.positiveStyle, true, false);
	        BaseAction2 cancel = new BaseAction2(Messages.get(strings[2]), MessageDialogs.neutralStyle, false, false);
	        BaseAction2 boomerang = new BaseAction2(Messages.get(strings[16]), MessageDialogs.negativeStyle, false, true);

            String explanation = "";
            BaseAction2[] options;
            // The cancel option and the explanation appear only for an active item outside compact
            // mode; otherwise the user picks between removal and the boomerang option.
            if (this.item.isActive() && !downward) {
	            explanation = (host.publisher.isLinked() ? Messages.get(strings[0]) : Messages.get(strings[3])) + strings[17];
                options = new BaseAction2[] {removeMe, cancel, boomerang};
            }
            else {
                options = new BaseAction2[] {removeMe, boomerang};
            }

            Component parent = this.host.getDialogParent();
            String title = Messages.get(strings[13]);
            String heading = Messages.format(strings[4], new Object[] {this.item.getName()});
            String consequence = Messages.get(strings[24]);
            String structure = Messages.get(strings[14]);
            String change = consequence + " " + structure;
            String footnote = Messages.get(strings[9]);

            String message = heading + strings[1] + change + strings[1] + explanation + footnote;
            BaseAction2 choice = MessageDialogs.chooseActions(parent, title, message, options);
            // A null choice or the boomerang option ends the action without changes.
            if (choice == null || choice.equals(boomerang)) {
                return;
            }
            else if (choice.equals(removeMe)) {
                this.confirmRemove(this.index);
                return;
            }
            // Any other choice goes on to the discard dialog below.
        }

        // Only active items continue to the discard dialog; a choice of cancel reaches here only
        // when the item was active as the options were built.
        if (!this.item.isActive()) {
            return;
        }

        String additional = "";
        if (this.host.publisher.hasUpstream(true)) {
            additional = Messages.get(strings[7]) + strings[1];
        }

        String later = "";
        // Adds a warning when later edits follow this one; with 4 done entries, index 1 gives 1 <
        // 3 and the warning is included.
        if (this.index < pipeline.getDone().size() - 1) {
            later = Messages.get(strings[18]) + strings[1];
        }

        Component parent = this.host.getDialogParent();
        String top = Messages.get(strings[15]);
        String text1 = Messages.format(strings[5], new Object[] {this.item.getName()});
        String confirm = Messages.get(strings[19]);
        String footer = Messages.get(strings[11]);
        final String impact = additional + later + confirm;
        final String archiveMessage = text1 + strings[1] + impact + strings[21] + footer;
        final String yes = Messages.get(strings[20]);
        final String no = Messages.get(strings[6]);
        if (!MessageDialogs.askYesNo(parent, top, archiveMessage, yes, no)) {
            return;
        }

        // Drops the edit at this row's index from the session, then rebuilds the host's rows.
        pipeline.removeEditAt(project, this.index);
        this.host.refresh(upstream);
    }

    private void confirmRemove(int index) {
        // The removal itself runs in RemoveConfirmedCallback, handed the row and the index to
        // remove.
        FileDialogs.confirmAndRun(this.host.getDialogParent(), Messages.get(strings[10]), new RemoveConfirmedCallback(this, index));
    }

	/**
	 * Message table shared by all rows; filled once in the static initializer below.
	 */
	private final static String[] strings;

    // Decodes the packed string table.
    static {
        // 25 slots, filled in order as chunks are decoded.
        String[] decoded = new String[25];
        int filled = 0;
        String packed = "";
        int packedLength = packed.length();
        // First chunk length; each later length is read from the character that follows the
        // previous chunk.
        int chunkLength = 'k';
        int key = 94;
        boolean lastBlock = false;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // Each character is XORed with the key combined with a mask that cycles every 7
                // positions.
                switch (pos % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[filled++] = new String(chars).intern();
            // Moves to the length character after the chunk; the offset++ at the top of the loop
            // then steps past it.
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            }
            else if (lastBlock) {
                break;
            }
            else {
                // When the first block runs out, decoding switches once to a second block with its
                // own key and first chunk length; the end of that block stops the loop.
                packed = "";
                packedLength = packed.length();
                chunkLength = '\n';
                offset = -1;
                key = 12;
                lastBlock = true;
            }
        }
        strings = decoded;
        // Derived after the strings so both tints exist before any row is built.
        activeColor = ColorUtil.interpolate(Palette.accentColor, Color.WHITE, 0.5F);
        inactiveColor = ColorUtil.interpolate(Palette.baseColor, Color.WHITE, 0.5F);
    }
}
