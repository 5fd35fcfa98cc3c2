/*
 * Shows one tag of the owning list's project as a row: a styled name field, a menu button with
 * clipboard entries, an action button with view and default entries, and hide, toggle, edit and
 * delete buttons. The constructor reads the tag at its index, builds a MenuBinder for that index
 * and renders the row's parts. handleEvent then maps each change event to only the refreshes it
 * needs. The row tracks its tag by name, so reloadIndex finds the position again after a reorder
 * and rebuilds the binder; STRINGS, filled by the static block, supplies message keys and layout
 * constraints.
 */
package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.FilterFlags;
import com.quarelia.Key2;
import com.quarelia.MenuBinder;
import com.quarelia.MouseDispatcher;
import com.quarelia.PanelSource;
import com.quarelia.SafePopupMenu;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.StyledComponent;
import com.quarelia.BaseLabel;
import com.quarelia.ArrayFactory;
import com.quarelia.BlockSource;
import com.quarelia.CellValueDescriber;
import com.quarelia.ChangeEvent2;
import com.quarelia.ItemRegistry4;
import com.quarelia.MarathonTaggedContainer;
import com.quarelia.MenuHelper;
import com.quarelia.Property;
import com.quarelia.TypeRegistry2;
import com.quarelia.AccessRules;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A single row panel for the tag at a given index: renders it, updates it and responds to change events.
 */
class TagRowPanel extends JPanel implements MarathonTaggedContainer {
    /**
     * Name of the shown tag; reloadIndex looks it up to find the row's current position, and
     * setTagName keeps it in step with the component name and field text.
     */
    String tagName;
    /**
     * Position of the tag in the project; every project item lookup in this row goes through it.
     */
    int index;
    final JLabel label = new BaseLabel();
    private final StyledComponent tagField = new StyledComponent(false);
    private final StyledButton menuButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[0]));
    private final JPopupMenu menu = new SafePopupMenu(com.quarelia.util.Messages.getString(STRINGS[3]));
    private final JPopupMenu actionMenu = new SafePopupMenu();
    private final StyledButton actionButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[15]));
    private final StyledButton hideButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[6]));
    private final StyledButton toggleButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[4]));
    private final StyledButton editButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[1]));
    final StyledButton deleteButton = new StyledButton(com.quarelia.util.Messages.getString(STRINGS[14]), STRINGS[8]);
    /**
     * Binder for the current index; it is replaced, not changed, whenever reloadIndex finds a new
     * index or is forced.
     */
    MenuBinder tagState;
    final ItemListPanel model;
    /**
     * Filled once by the static initializer; entries serve both as message keys and as layout
     * constraint strings.
     */
    private static final String[] STRINGS;

    /**
     * Only the first matching kind of structural, value or selection change is handled;
     * labelRefreshed records whether refreshLabel already ran so the filter check below does not
     * run it a second time.
     */
    void handleEvent(ChangeEvent2 change) {
        boolean labelRefreshed = false;
        if (change.isStructural()) {
            refreshLabel();
            labelRefreshed = true;
        } else if (change.isValueChanged()) {
            setTagName(model.project.getNameAt(index));
        } else if (change.isSelectionChange()) {
            // The index is reloaded before the checks below, so they read the item at the tag's
            // new position.
            reloadIndex(tagState.shouldApply(change));
            refreshLabel();
            labelRefreshed = true;
            updateMenu();
        }
        // Equivalent to: any of the three filters affects the item and the label was not refreshed
        // yet. Example: after the structural branch ran, a display-name hit adds no extra refresh.
        if (!(!change.affects(FilterFlags.displayName, model.project.getItem(index), null)
                && !change.affects(FilterFlags.LEFT_NAME, model.project.getItem(index), null)
                && !change.affects(FilterFlags.VALUE, model.project.getItem(index), null)
                || labelRefreshed)) {
            refreshLabel();
        }
        // Refreshes the toggle button's text and tooltip when either item property, or the
        // project's tag property under ITEM_L, is affected.
        if (change.affects((Property) AccessRules.deviceGroup, (PanelSource) model.project.getItem(index), (Key2) null)
                || change.affects((Property) AccessRules.detailsColumn, (PanelSource) model.project.getItem(index), (Key2) null)
                || change.affects((Property) Constants.TAG_PROPERTY, (PanelSource) model.project, (Key2) ItemRegistry4.ITEM_L)) {
            updateToggleButton();
        }
        if (change.hasChange(TypeRegistry2.mapType)) {
            updateColor();
        }
        if (change.affects(FilterFlags.STATE, model.project.getItem(index), null)) {
            updateTooltip();
        }
    }

    TagRowPanel(ItemListPanel model, int index) {
        super(new StringGridBagLayout());
        this.model = model;
        this.index = index;
        // The binder and name are set first because the update calls below all read them.
        this.tagState = new MenuBinder(model.context, model.project, this.index, true);
        this.tagName = model.project.getNameAt(this.index);
        this.setName(this.tagName);
        this.setOpaque(false);
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray));
        this.tagField.setFontStyle(1);
        MouseDispatcher.addMouseListener(this.tagField, new DoubleClickListener2(this, model));
        this.menuButton.attachMenu(this.menu);
        this.actionButton.attachMenu(this.actionMenu);
        new HideListener(this, this.hideButton, model);
        this.actionMenu.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        this.editButton.addActionListener(new ActionHandler(this, model));
        this.deleteButton.addActionListener(new ExportAction(this, model));
        this.toggleButton.addActionListener(new ActionLink(this, model));
        // Initial rendering uses the same update methods handleEvent calls later, so both paths
        // show the row the same way.
        this.updateColor();
        this.tagField.setText(this.tagName);
        this.updateTooltip();
        this.tagField.setStyleFlagX(true);
        this.updateMenu();
        this.refreshLabel();
        this.updateToggleButton();
        this.label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        this.tagField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        // The last four buttons share one constraint string, STRINGS[17].
        this.add(this.label, STRINGS[2]);
        this.add(this.tagField, STRINGS[16]);
        this.add(this.menuButton, STRINGS[12]);
        this.add(this.actionButton, STRINGS[10]);
        this.add(this.hideButton, STRINGS[17]);
        this.add(this.toggleButton, STRINGS[17]);
        this.add(this.editButton, STRINGS[17]);
        this.add(this.deleteButton, STRINGS[17]);
    }

    private void updateTooltip() {
        // The same description is shown on both the name field and the label.
        String description = CellValueDescriber.describeCell(this.model.project, this.index, true);
        this.tagField.setToolTipText(description);
        this.label.setToolTipText(description);
    }

    private void updateMenu() {
        // Rebuilt from empty on each call so entries never pile up: a header formatted with the
        // tag name, then view and default entries from the binder.
        this.actionMenu.removeAll();
        this.actionMenu.add(MenuHelper.createLabel(com.quarelia.util.Messages.format(TagRowPanel.STRINGS[11], new Object[]{this.tagName})));
        this.tagState.addViewMenu(this.actionMenu);
        this.tagState.addDefaultMenu(this.actionMenu);
        // The hide button is shown only while the project's session is active.
        this.hideButton.setVisible(this.model.project.getSession().isActive());
    }

    private void refreshLabel() {
        // Rebuilds the clipboard menu and sets the menu button text from ArrayFactory; the label
        // field itself is not changed here.
        this.menu.removeAll();
        this.tagState.addClipboardMenu(this.menu);
        this.menuButton.setText(ArrayFactory.labelFor(this.model.project, this.index, false));
    }

    private void updateToggleButton() {
        // Each binder state picks its own button text and a tooltip formatted with the tag name.
        if (this.tagState.isAttached()) {
            this.toggleButton.setText(com.quarelia.util.Messages.getString(TagRowPanel.STRINGS[7]));
            this.toggleButton.setToolTipText(com.quarelia.util.Messages.format(TagRowPanel.STRINGS[9], new Object[]{this.tagName}));
        } else {
            this.toggleButton.setText(com.quarelia.util.Messages.getString(TagRowPanel.STRINGS[5]));
            this.toggleButton.setToolTipText(com.quarelia.util.Messages.format(TagRowPanel.STRINGS[13], new Object[]{this.tagName}));
        }
    }

    void setTagName(String name) {
        this.tagName = name;
        this.setName(this.tagName);
        this.tagField.setText(name);
        this.updateTooltip();
        // Ends by asking the owning list to update its layout once the field text has changed.
        this.model.updateLayout();
    }

    void updateColor() {
        boolean selected = Constants.FLAG_CHECK.isTagged(this.model.project);
        // Warning color only when the project carries FLAG_CHECK and the item is highlighted; for
        // example, a highlighted item in an untagged project stays black.
        Color color = !this.model.project.getItem(this.index).isHighlighted() || !selected ? Color.BLACK : BlockSource.WARNING_COLOR;
        this.tagField.setForeground(color);
    }

    void reloadIndex(boolean force) {
        int oldIndex = this.index;
        // Finds the tag by name; example: a tag moved from 2 to 5 gives index 5, so a new binder
        // is built for 5 and both menus are rebuilt. The same index without force leaves
        // everything as it was.
        this.index = this.model.project.indexOf(this.tagName);
        if (this.index != oldIndex || force) {
            this.tagState = new MenuBinder(this.model.context, this.model.project, this.index, true);
            this.updateMenu();
            this.refreshLabel();
        }
    }

    static {
        // Fills up to 18 STRINGS slots from two packed blocks decoded in turn, the first with key
        // 62 and the second with key 56.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0011';
        int pos = -1;
        if (packed.length() == 0) STRINGS = strings; else
        outer:
        while (true) {
            int key = 62;
            pos++;
            // Each chunk runs from pos for chunkLength chars; the char right after it gives the
            // next chunk's length, and pos++ steps over that char.
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                if (chars.length > 0) do {
                    int mask;
                    // Each char is XORed with key XOR one of seven masks chosen by its position
                    // modulo 7.
                    switch (j % 7) {
                        case 0:
                            mask = 109;
                            break;
                        case 1:
                            mask = 96;
                            break;
                        case 2:
                            mask = 94;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        case 4:
                            mask = 106;
                            break;
                        case 5:
                            mask = 79;
                            break;
                        default:
                            mask = 98;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                // Phase 0 marks the second block: when its chunks run out the array is published
                // and decoding stops.
                if (phase == 0) {
                    strings[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        STRINGS = strings;
                        break outer;
                    }
                } else {
                    // In the first block, further chunks restart the outer loop; when it runs out,
                    // the state is reset to the second block and decoding goes on with phase 0.
                    strings[count++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    // switch over to the second packed block
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u0015';
                    pos = -1;
                }
                key = 56;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
}
