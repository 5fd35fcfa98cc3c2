package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.TreePath2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class ItemTableModel<N extends LabeledItem3> extends AbstractTableModel {
    public static final int COL_NAME = 0;
    public static final int COL_CHECKED = 1;
    public static final int COL_ACTIVE = 2;
    public static final int COL_TYPE = 3;
    public static final int COL_COUNT = 4;
    public static final int COL_SIZE = 5;
    public static final int COL_TEXT = 6;
    public static final int COL_ROW = 7;
    static final int COL_COUNT_MAX = 8;
    private TreePath2 selected;
    protected List<AxisResult<N>> rows = new ArrayList<AxisResult<N>>();
    private final List<NameProvider> filters = new ArrayList<NameProvider>();
    private static final String[] strings;

    void setRows(Collection<? extends AxisResult<N>> newRows) {
        rows = new ArrayList<AxisResult<N>>(newRows);
        updateSelection();
        fireTableDataChanged();
    }

    TreePath2 getSelected() {
        return selected;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COL_COUNT_MAX;
    }

    @Override
    public String getColumnName(int columnIndex) {

        String name = null;

        switch (columnIndex) {

            case COL_NAME:
                name = strings[5];
                break;

            case COL_CHECKED:
                name = com.quarelia.util.Messages.translate(strings[2]);
                break;

            case COL_ACTIVE:
                name = com.quarelia.util.Messages.translate(strings[0]);
                break;

            case COL_TYPE:
                name = com.quarelia.util.Messages.translate(strings[4]);
                break;

            case COL_COUNT:
                name = com.quarelia.util.Messages.translate(strings[7]);
                break;

            case COL_SIZE:
                name = com.quarelia.util.Messages.translate(strings[1]);
                break;

            case COL_TEXT:
                name = com.quarelia.util.Messages.translate(strings[6]);
                break;

            case COL_ROW:
                name = strings[3];
                break;

            default:
                name = super.getColumnName(columnIndex);
                break;

        }

        return name;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        @SuppressWarnings("rawtypes")
        Class type = null;

        switch (columnIndex) {
            case COL_NAME:
                type = TreePath2.class;
                break;

            case COL_CHECKED:
                type = Boolean.class;
                break;

            case COL_ACTIVE:
                type = Boolean.class;
                break;

            case COL_TYPE:
                type = TreePath2.class;
                break;

            case COL_COUNT:
                type = Integer.class;
                break;

            case COL_SIZE:
                type = String.class;
                break;

            case COL_TEXT:
                type = String.class;
                break;

            case COL_ROW:
                type = AxisResult.class;
                break;

            default:
                type = super.getColumnClass(columnIndex);
                break;

        }

        return type;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable = false;

        switch (columnIndex) {

            case COL_TEXT:
            case COL_CHECKED:
            case COL_ACTIVE:
            case COL_ROW:
                editable = true;
                break;

        }

        return editable;
    }

    @Override
    @SuppressWarnings("boxing")
    public Object getValueAt(int rowIndex, int columnIndex) {
        AxisResult nameEntry = rows.get(rowIndex);
        TreePath2 key = nameEntry.getOwner();
        NameList nameList = nameEntry.getKind();
        Object value = null;

        switch (columnIndex) {

            case COL_NAME:
                value = key;
                break;

            case COL_CHECKED:
                value = key.equals(selected);
                break;

            case COL_ACTIVE:
                value = nameEntry.isEnabled();
                break;

            case COL_TYPE:
                value = key;
                break;

            case COL_COUNT:
                value = nameList.getCount();
                break;

            case COL_SIZE:
                value = nameList.join();
                break;

            case COL_TEXT:
                value = nameEntry.getName();
                break;

            case COL_ROW:
                value = nameEntry;
                break;

        }

        return value;
    }

    @Override
    @SuppressWarnings("boxing")
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        int flag = DataTable.getFlagValue();
        AxisResult nameEntry = rows.get(rowIndex);

        updateActive: {
            switch (columnIndex) {

                case COL_CHECKED:
                    break;

                case COL_ACTIVE:
                    break updateActive;

                case COL_TEXT: {
                    String oldName = nameEntry.getName();
                    String newName = (String) aValue;
                    if (!com.quarelia.util.ValueUtils.equalObjects(oldName, newName)) {
                        nameEntry.setName(newName);
                        fireTableCellUpdated(rowIndex, columnIndex);
                        if (flag == 0) {
                            break;
                        }
                    }
                    return;
                }

                default:
                    return;

            }

            if (!(Boolean) aValue) {
                return;
            }
            selected = nameEntry.getOwner();
            updateSelection();
            fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, columnIndex));
            if (flag != 0) {
                return;
            }
        }

        boolean enabled = nameEntry.isEnabled();
        boolean newEnabled = (Boolean) aValue;
        if (enabled != newEnabled) {
            nameEntry.setEnabled(newEnabled);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    private void updateSelection() {
        int flag = DataTable.getLockState();
        if (selected == null) {
            for (AxisResult row : rows) {
                row.setBinding(null);
                if (flag != 0) break;
            }
            if (flag == 0) return;
        }

        for (AxisResult row : rows) {
            TreePath2 key = row.getOwner();
            CopyContext matching = LegacyUiHelper.compareAncestry(selected, key);
            row.setBinding(matching);
            if (flag != 0) break;
        }
    }

    public AxisResult getRow(int rowIndex) {
        return rows.get(rowIndex);
    }

    List<AxisResult> getCheckedRows() {
        int flag = DataTable.getFlagValue();
        List<AxisResult> checked = new ArrayList<AxisResult>();
        for (AxisResult row : rows) {
            if (row.isEnabled()) {
                checked.add(row);
            }
            if (flag == 0) break;
        }
        return checked;
    }

    @SuppressWarnings("boxing")
    int countChecked() {
        int flag = DataTable.getFlagValue();
        int count = 0;
        for (AxisResult row : rows) {
            if (row.isEnabled()) count++;
            if (flag == 0) break;
        }
        return count;
    }

    void makeNamesUnique() {
        Collection<String> existingNames = new HashSet<String>();
        int flag = DataTable.getFlagValue();

        for (AxisResult selectedRow : getCheckedRows()) {
            String name = selectedRow.getName();
            String uname = name.toLowerCase(com.quarelia.util.Locales.INVARIANT);

            if (existingNames.contains(uname)) {
                java.util.TreeSet<String> taken = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                taken.addAll(existingNames);
                name = com.quarelia.util.TextUtil.makeUnique(name, taken);
                uname = name.toLowerCase(com.quarelia.util.Locales.INVARIANT);

                selectedRow.setName(name);
            }

            existingNames.add(uname);
            if (flag == 0) break;
        }

        fireTableDataChanged();
    }

    void resetNames() {
        int flag = DataTable.getLockState();
        for (AxisResult row : rows) {
            row.setName(row.getOriginalName());
            if (flag != 0) break;
        }

        fireTableDataChanged();
    }

    void refreshRow(int selectedRow) {
        AxisResult row = rows.get(selectedRow);
        row.setName(row.getOriginalName());
        fireTableDataChanged();
    }

    void setRowsForKey(TreePath2 key, Collection<AxisResult> newRows) {
        selected = null;
        int flag = DataTable.getLockState();
        Map<TreePath2, AxisResult> map = new HashMap<TreePath2, AxisResult>();
        for (AxisResult row : rows) {
            map.put(row.getOwner(), row);
            if (row.getOwner().equals(key)) selected = key;
            if (flag != 0) break;
        }

        for (AxisResult nr : newRows) {
            AxisResult or = map.get(nr.getOwner());
            if (or != null) {
                or.setName(nr.getName());
                or.setOriginalName(nr.getOriginalName());
                or.setEnabled(nr.isEnabled());
            }
            if (flag != 0) break;
        }

        updateSelection();
        fireTableDataChanged();
    }

    void renameAll(NameProvider<N> provider) {
        int flag = DataTable.getFlagValue();
        for (AxisResult row : rows) {
            TreePath2 key = row.getOwner();
            if (provider.accepts(key)) {
                boolean b2 = row.isRenamed();
                String name = provider.render(key);
                row.setOriginalName(name);
                if (!b2) {
                    row.setName(name);
                }
            }
            if (flag == 0) break;
        }

        fireTableDataChanged();
    }

    void setChecked(Collection<TreePath2> selectedKeys, boolean checked) {
        Map<TreePath2, AxisResult> map = new HashMap<TreePath2, AxisResult>();
        int flag = DataTable.getLockState();
        for (AxisResult row : rows) {
            map.put(row.getOwner(), row);
            if (flag != 0) break;
        }

        for (TreePath2 k : selectedKeys) {
            AxisResult row = map.get(k);
            if (row != null) {
                row.setEnabled(checked);
            }
            if (flag != 0) break;
        }

        fireTableDataChanged();
    }

    public boolean isSelected(TreePath2 selectedKey) {
        if (selected == null) {
            return (selectedKey == null) ? true : false;
        } else {
            return selected.equals(selectedKey);
        }
    }

    public boolean hasChecked() {
        int flag = DataTable.getLockState();
        for (AxisResult row : rows) {
            if (row.isRenamed()) return true;
            if (flag != 0) break;
        }
        return false;
    }

    public boolean hasRenamedMatching(NameProvider provider) {
        int flag = DataTable.getLockState();
        for (AxisResult row : rows) {
            if (provider.accepts(row.getOwner()) && row.isRenamed()) return true;
            if (flag != 0) break;
        }
        return false;
    }

    /**
     * Applies a name provider to the rows it accepts (see renameAll) and keeps it applied until
     * {@link #removeFilter(NameProvider)}. Returns whether a row it accepts has a name of its own.
     */
    public boolean addFilter(NameProvider provider) {
        if (!filters.contains(provider)) {
            filters.add(provider);
        }
        renameAll(provider);
        return hasRenamedMatching(provider);
    }

    /** Takes off a name provider applied by {@link #addFilter(NameProvider)}. */
    public void removeFilter(NameProvider provider) {
        if (filters.remove(provider)) {
            fireTableDataChanged();
        }
    }

    // Decodes the obfuscated string table: length-prefixed chunks, each XOR-masked
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0006';
        int position = -1;
        int key = 54;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 104;
            secondPart = true;
        }
        strings = decoded;
    }
}
