/*
 * Builds, on first request, a submenu for a table that holds an actions menu and a filter toggle,
 * and keeps their visibility in step with the table's settings. The constructor stores the table's
 * root and registers itself as a change handler on the table passed in. handle recomputes
 * visibility on project, visible-column, filter and name changes. dispose unregisters it from the
 * stored root and clears the menu state. Labels are looked up through Messages from the strings
 * array, which the static block at the end fills.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import com.quarelia.bean.XmlElementList;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class ToolsMenu2 implements ChangeHandler {

    private DataTable2 owner;
    private DisposableMenu root;
    private LevelListPanel menu;
    private JMenu actionsMenu;
    private BooleanToggle filterItem;

    public ToolsMenu2(DataTable2 owner) {
        this.owner = owner.getRoot();
        owner.addChangeHandler(this);
    }

    // Called on first use. Lazy initialisation.
    public JMenu getMenu() {
        // Later calls return the submenu built on the first call.
        if (this.root != null) {
            return this.root;
        }

        // Create items
        this.menu = createActions(owner);
        this.actionsMenu = this.menu.createMenu(Messages.get(strings[2]));
        filterItem = createFilterItem(owner);

        // Create sub menu
        List items = new ArrayList<>();
        items.add(this.actionsMenu);
        items.add(this.filterItem);
        this.root = IndexConverter.buildMenu(Messages.get(strings[1]), SettingsRegistry.nameOption, null, owner, null, items, null);
        // Visibility is set once here because change events that arrive before this point find
        // actionsMenu null and do nothing.
        refreshVisibility();

        return this.root;
    }

    @Override
    public void handle(ChangeEvent2 event) {
        if (ProjectRegistry.isProjectChange(event) || event.affects(ViewSettings.visibleColumns) || event.affects(ViewSettings.filterOption) || event.affects(SettingsRegistry.nameOption)) {
            refreshVisibility();
        }
    }

    private void refreshVisibility() {
        ProjectRegistry manager = ProjectRegistry.forTable(this.owner);
        String name = manager.getView().name;

        if (this.actionsMenu != null) {
            // name1 is true when the table's name option differs from the fallback source's
            // default value.
            boolean name1 = !ValueUtils.equal(SettingsRegistry.nameOption.getValue((PanelSource) owner, (Key2) null), SettingsRegistry.fallbackSource.getDefaultValue());
            XmlElementList columns = ViewSettings.visibleColumns.getList(owner, (XmlElementList) null);
            // With no column list, an empty list or exactly one column, the actions menu depends
            // only on name1. With two or more columns, the view's group must also have more than
            // one entry; for example, three columns and a group of one hide it.
            boolean manyVisibleDataColumns = true;
            if (columns != null && !columns.isEmpty() && columns.size() != 1) {
                manyVisibleDataColumns = manager.model.getGroups().getByName(name).size() > 1;
            }
            // The filter toggle depends only on the group size, whatever the column list holds.
            this.filterItem.setVisible(manager.model.getGroups().getByName(name).size() > 1);
            this.actionsMenu.setVisible(name1 && manyVisibleDataColumns);

        }
    }

    private static final LevelListPanel createActions(DataTable2 owner) {
        return new LevelListPanel(ProjectRegistry.forTable(owner));
    }

    private static final BooleanToggle createFilterItem(DataTable2 owner) {
        return BooleanToggle.create(ViewSettings.filterOption, owner, Messages.get(strings[0]), null);
    }

    public void dispose() {
        this.owner.removeChangeHandler(this);

        if (this.menu != null) {
            this.menu.onShow();
        }

        if (this.root != null) {
            this.root.clearState();
        }
        this.root = null;
        this.owner = null;
    }

    // Constants
    private static final String[] strings;

    static {
        // Splits data into chunks, each preceded by its own length character, with the first
        // length taken from chunkLength's starting value. Each character is XORed with 44 combined
        // with a mask picked by its position modulo 7. The resulting strings are interned into
        // decoded in order.
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '#';
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // a single character is decoded without the length check
            boolean single = chars.length <= 1;
            // The single flag makes the loop run at least once for a chunk of at most one
            // character.
            while (single || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (44 ^ mask));
                index++;
                single = false;
            }
            decoded[count++] = new String(chars).intern();
            // After a chunk, pos rests on the next length character, and the loop ends once pos
            // reaches the end of data.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
