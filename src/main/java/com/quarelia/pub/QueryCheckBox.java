/*
 * Query menu that keeps a current query and, in comparison mode, a base query and a checkbox that
 * toggles comparison. setPlainQuery turns comparison off. setComparisonQuery copies the universe
 * and named query into both queries and checks the box. Menu picks go through applySelection,
 * which unchecks comparison once the query differs from the base. refresh then syncs the
 * checkbox's visibility, enabled state and selection, and notifies the owning FuzzyMatch.
 */
package com.quarelia.pub;

import com.quarelia.SubsetOptions;
import com.quarelia.DataTable2;
import com.quarelia.BasketFilter;
import com.quarelia.ThemedCheckBox;
import com.quarelia.FlagStore;
import com.quarelia.bean.Bean;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

/**
 * A query menu with an associated comparison checkbox.
 */
public class QueryCheckBox extends SourceMenu {

    private final FuzzyMatch owner;

    /**
     * Both start with universe 0 and a null named query, so isUnfiltered returns true until a
     * query is set.
     */
    private final SubsetOptions query = new SubsetOptions(Integer.valueOf(0), null, null, null);
    private final SubsetOptions baseQuery = new SubsetOptions(Integer.valueOf(0), null, null, null);

    /**
     * comparable becomes true only in setComparisonQuery. checked keeps the box state even while
     * the box is hidden.
     */
    private boolean comparable = false;
    private boolean checked;

    public final JCheckBox checkBox = new ThemedCheckBox(com.quarelia.util.Messages.getString(labels[0]));
    private boolean updating2 = false;

    public QueryCheckBox(final FuzzyMatch parent) {
        super(null);
        owner = parent;
        checkBox.setOpaque(false);
        checkBox.addItemListener(this);
        setTrackingEnabled(true);
        setHeight(20);
        if (Bean.getRegistryInstance() == null) {
            FlagStore.setFlags(new int[1]);
        }
    }

    /**
     * Updates the checkbox text.
     */
    public void updateText(boolean allowSegment) {
        checkBox.setText(allowSegment ? com.quarelia.util.Messages.getString(labels[2]) : com.quarelia.util.Messages.getString(labels[1]));
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        // Set only while refresh calls setSelected, so the event raised by that call is not
        // treated as a user toggle.
        if (updating2) {
            return;
        }
        if (ev.getSource() == checkBox) {
            checked = checkBox.isSelected();
            owner.updateSelection();
        } else {
            super.itemStateChanged(ev);
        }
    }

    @Override
    protected void updateEnabled(SubsetOptions context) {
        // The menu is active only when the context is non-empty.
        setActive(!context.isEmpty());
    }

    @Override
    public SubsetOptions getState() {
        // Returns the live query object itself, so callers see later changes made by
        // applySelection and the setters.
        return query;
    }

    /* (non-Javadoc)
     * @see com.quarelia.pub.SourceMenu#getSource()
     */
    @Override
    protected DataTable2 getSource() {
        return owner.controller.getSession().getTable();
    }

    /* (non-Javadoc)
     * @see com.quarelia.pub.SourceMenu#applySelection(int, java.lang.String)
     */
    @Override
    protected void applySelection(int universe, String namedQuery) {
        query.universe = universe;
        query.namedQuery = namedQuery;
        // Example: after setComparisonQuery(1, "a"), choosing universe 2 makes query differ from
        // baseQuery, so checked becomes false. Going back to universe 1 leaves it false until the
        // user or setComparisonQuery sets it again.
        if (comparable) {
            if (!query.equals(baseQuery)) {
                // clear the comparison state if we've moved to a different base state
                checked = false;
            }
        }
        // refresh syncs the checkbox first; the owner then rebuilds its labels and state.
        refresh();
        owner.refreshLabels();
        owner.updateState();
    }

    /* (non-Javadoc)
     * @see com.quarelia.pub.SourceMenu#setDeQueryBy(java.lang.String[])
     */
    @Override
    public void setDeQueryBy(String[] deQueryBy) {
        // Only query changes here; baseQuery and checked are left as they are.
        query.deQueryBy = deQueryBy;
        refresh();
    }

    @Override
    public void applyBasket(final BasketFilter basket) {
    }

    /**
     * Unfiltered means no named query, universe 0, and no active comparison.
     */
    public boolean isUnfiltered() {
        if (query.namedQuery != null) {
            return false;
        }
        if (query.universe != 0) {
            return false;
        }
        if (comparable) {
            if (checked) {
                return false;
            }
        }
        return true;
    }

    public boolean isComparing() {
        return comparable && checked;
    }

    public void refresh() {
        updateQueryLabel();
        checkBox.setVisible(comparable);
        if (comparable) {
            // The box can be used only while query equals baseQuery, so comparison cannot be
            // switched on for a different query.
            checkBox.setEnabled(query.equals(baseQuery));
        }
        updating2 = true;
        checkBox.setSelected(checked);
        updating2 = false;
        // The owner is notified on every refresh, even when nothing changed.
        owner.updateSelection();
    }

    public void setPlainQuery(int universe, String namedQuery) {
        comparable = false;
        query.universe = universe;
        query.namedQuery = namedQuery;
        refresh();
    }

    public void setComparisonQuery(int universe, String namedQuery) {
        comparable = true;
        query.universe = universe;
        query.namedQuery = namedQuery;
        baseQuery.universe = universe;
        baseQuery.namedQuery = namedQuery;
        // Comparison is active as soon as the comparison query is set.
        checked = true;
        refresh();
    }


    private static final String[] labels;

    static {
        String[] decoded = new String[3];
        unpack(decoded, 0, "", '\u0012', 70);
        labels = decoded;
    }

    /**
     * Decodes a packed, length-prefixed string table into {@code target} starting at {@code start}.
     * @return the index after the last decoded string
     */
    private static int unpack(String[] target, int start, String packed, int firstLength, int key) {
        int next = start;
        int length = firstLength;
        int offset = 0;
        if (packed.isEmpty()) return start;
        while (true) {
            // Each chunk is XORed character by character with key ^ mask(index), and index
            // restarts at 0 for every chunk. The character after a chunk gives the next chunk's
            // length. Example: with firstLength 3, characters 0 to 2 form the first string, offset
            // 3 holds the next length, and the next chunk starts at offset 4.
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[next++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return next;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    /**
     * The seven values repeat by index modulo 7.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 71;
            case 1:
                return 7;
            case 2:
                return 104;
            case 3:
                return 18;
            case 4:
                return 71;
            case 5:
                return 53;
            default:
                return 120;
        }
    }
}
