/*
 * Picks and orders the fields a SortRow sorts by, each with its own direction. items holds the
 * chosen field names in order, and sortAscending maps field names to ascending (true) or
 * descending. applySort loads both from a SortAction, storeItems replaces the order, and a row's
 * icon button flips one field's direction. Each of these ends with reset3, and storeItems and the
 * button also call owner.selectionChanged. populateMenu writes the summary by joining each chosen
 * field with its direction word.
 */
package com.quarelia;

import java.awt.BorderLayout;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SortFieldList extends AbstractItemSelector<String> {
    SortFieldList(SortRow owner, DataTable source) {
        super(null, null, null, false, Messages.get(strings[6]), Messages.get(strings[8]), Messages.get(strings[9]), null);
        this.owner = owner;
        this.source = source;
        // Every source field starts descending, so isAscending finds an entry for any source field
        // name.
        for (String key : source.fieldNames()) 
            sortAscending.put(key, false);
    }

    protected void applySort(SortAction sort) {
        // Keys are appended to the current items without clearing them first. sort.ascending is
        // read at the same index as each key, so it must be at least as long as the keys array.
        // When fields is null, only reset3 runs.
        if (sort.fields != null) {
            String[] keys = sort.fields.array;
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                items.add(key);
                sortAscending.put(key, sort.ascending[i]);
            }
        }
        reset3();
    }

    /**
     * Not final; SortFieldCell's button listener calls it through this field.
     */
    SortRow owner;

    final DataTable source;

    /**
     * loadItems and asList return this same object, so callers see later changes to it; storeItems
     * replaces it with the list it is given.
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Keeps a field's direction even after the field leaves items, so re-adding it restores that
     * direction.
     */
    private HashMap<String, Boolean> sortAscending = new HashMap<String, Boolean>();

    /**
     * Texts looked up by index, used as message keys, separators and icon names.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int seed = 25;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] view = buffer;
                        int keyCopy = key;
                        limit = remaining;
                        if (remaining <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001e';
                                    position = -1;
                                    break;
                            }
                            seed = 107;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] dest = target;
                        int slot = at;
                        int mix = mixKey;
                        char ch = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 14;
                                break;
                            case 1:
                                salt = 107;
                                break;
                            case 2:
                                salt = 12;
                                break;
                            case 3:
                                salt = 93;
                                break;
                            case 4:
                                salt = 34;
                                break;
                            case 5:
                                salt = 53;
                                break;
                            default:
                                salt = 28;
                                break;
                        }
                        dest[slot] = (char) (ch ^ (mix ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        at = key;
                    }
                }
            }
        }
    }


    @Override
    public DataTable2 getContext() {
        // The list has no data table context and no session.
        return null;
    }

    @Override
    public Key2 getSession() {
        return null;
    }

    @Override
    protected String getSubtitle() {
        return Messages.get(strings[7]);
    }

    @Override
    protected void populateMenu(final TextLabelDisplay menu) {
        // With nothing chosen, the menu shows the subtitle. Otherwise each field after the first
        // is preceded by the separator. For [a, b] with a ascending, the text is a, then the
        // ascending marker and word, then the separator, then b with the descending marker and
        // word.
        if (items.size() == 0) {
            menu.setText(getSubtitle());
            return;
        }
        final StringBuilder b = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) b.append(strings[11]);
            final String key = items.get(i);
            b.append(key);
            // Unboxing fails with a NullPointerException if a chosen key has no direction entry.
            if (sortAscending.get(key).booleanValue())
                b.append(strings[10] + Messages.get(strings[3]) + "");
            else
                b.append(strings[1] + Messages.get(strings[0]) + "");
        }
        menu.setText(b.toString());
    }

    @Override
    protected String getText(final String key) {
        // Row text is the stored prefix followed by the field name.
        return strings[4] + key;
    }

    @Override
    protected ArrayList<String> loadItems() {
        return items;
    }

    @Override
    protected String toText(String value, boolean highlight) {
        return value;
    }

    @Override
    protected ArrayList<String> loadAllItems() {
        // Offers the source fields not yet chosen, in source order: fields [x, y, z] with items
        // [y] give [x, z].
        final ArrayList<String> choices = new ArrayList<String>();
        for (String key : source.fieldNames()) {
            if (!items.contains(key)) choices.add(key);
        }
        return choices;
    }

    @Override
    protected void storeItems(final ArrayList<String> values) {
        // Only the order is replaced; directions stay as they were.
        items = values;
        reset3();
        owner.selectionChanged();
    }


    @Override
    protected Cell4<String> createView(final String key, int index) {
        return new SortFieldCell(this, key, this);
    }

    @Override
    protected void configureView(Cell4<String> cell, int row) {
        super.configureView(cell, row);
        final SortFieldCell c = (SortFieldCell) cell;
        final boolean ascending = isAscending(c.value);
        // The direction button is shown only for chosen fields; its icon and tooltip follow that
        // field's stored direction.
        c.iconButton.setVisible(items.contains(c.value));
        c.iconButton.setIcon(IconLoader.load(ascending ? strings[2] : strings[12]));
        c.iconButton.setToolTipText(ascending ? Messages.get(strings[5]) : Messages.get(strings[13]));
    }

    protected List<String> asList() {
        return items;
    }

    private void setAscending(final String key, boolean ascending) {
        sortAscending.put(key, ascending);
    }

    protected boolean isAscending(String key) {
        // Throws a NullPointerException for a key with no direction entry.
        return sortAscending.get(key).booleanValue();
    }

    /**
     * The row of one field: the check box of {@link Cell4} and, at its right, the icon button that shows whether the
     * field sorts ascending or descending. The list sets the button's icon, tooltip and visibility; a click on it
     * turns the field's direction round.
     */
    static final class SortFieldCell extends Cell4<String> {

        /** Shows the sort direction of the field, and turns it round. */
        final StyledButton iconButton;

        SortFieldCell(final AbstractItemSelector<String> owner, final String value, final SortFieldList list) {
            super(value, owner);
            this.iconButton = new StyledButton();
            this.iconButton.setOpaque(false);
            this.iconButton.addActionListener(e -> {
                // Flips the stored direction, rebuilds the rows so the icon follows, then tells
                // the SortRow.
                list.setAscending(value, !list.isAscending(value));
                list.reset3();
                list.owner.selectionChanged();
            });
            // Sits at the east edge, to the right of the row's checkbox.
            add(this.iconButton, BorderLayout.EAST);
        }
    }


}
