/*
 * A category checkbox group whose membership and order are stored in preferences. Under
 * unselectedFilter, each field and category holds a 1-based position or nothing. Under the
 * optional filter6, each field holds an on/off flag shown by an icon button. loadItems collects
 * the fields that have a position, ordered by it; loadAllItems offers the rest; storeItems writes
 * positions back from a chosen order and raises a change event. accepts decides which change
 * events apply to this list. When useDefaultFilter is set, fields whose AccessRules.deviceGroup
 * state is not SHOWN are left out entirely.
 */
package com.quarelia;

import com.quarelia.util.IconLoader;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class CheckableIndexList extends CategoryCheckBoxGroup {
    public CheckableIndexList(DataTable2 source, Key2 session, TextLabelDisplay panel, String title, String intro, boolean fixedSize, NodeProperty filter, NodeProperty fil2, boolean defaultFilter, String allCaption, String allText2, String noneText2, String buttonLabelOn, String buttonLabelOff, String buttonTooltipOn, String buttonTooltipOff, BeanTypeFilter labelFilter) {
        // Uses no fixed set and loads the items at once.
        this(source, session, panel, title, intro, fixedSize, filter, fil2, defaultFilter, allCaption, allText2, noneText2, buttonLabelOn, buttonLabelOff, buttonTooltipOn, buttonTooltipOff, labelFilter, null,  true);
    }

    public CheckableIndexList(DataTable2 source, Key2 session, TextLabelDisplay panel, String title, String intro, boolean fixedSize, NodeProperty filter, NodeProperty fil2, boolean defaultFilter, String allCaption, String allText2, String noneText2, String buttonLabelOn, String buttonLabelOff, String buttonTooltipOn, String buttonTooltipOff, BeanTypeFilter labelFilter, List fixedSet) {
        this(source, session, panel, title, intro, fixedSize, filter, fil2, defaultFilter, allCaption, allText2, noneText2, buttonLabelOn, buttonLabelOff, buttonTooltipOn, buttonTooltipOff, labelFilter, fixedSet,  true);
    }
    
    public CheckableIndexList(DataTable2 source, Key2 session, TextLabelDisplay panel, String title, String intro, boolean fixedSize, NodeProperty filter, NodeProperty fil2, boolean defaultFilter, String allCaption, String allText2, String noneText2, String buttonLabelOn, String buttonLabelOff, String buttonTooltipOn, String buttonTooltipOff, BeanTypeFilter labelFilter, List fixedSet, boolean autoRefresh) {
        // The superclass receives null where panel would go; the panel is kept in targetMenu
        // instead.
        super(source, session, null, title, intro, fixedSize, allCaption, allText2, noneText2, labelFilter, fixedSet, false);
        this.unselectedFilter = filter;
        this.filter6 = fil2;
        // The device-group rule applies only when it is requested and the rule applies to this
        // session.
        this.useDefaultFilter = defaultFilter && AccessRules.deviceGroup.appliesTo(session);
        
        this.labelOn = buttonLabelOn;
        this.labelOff = buttonLabelOff;
        
        this.tooltipOn = buttonTooltipOn;
        this.tooltipOff = buttonTooltipOff;

        this.provider = new ItemController(this, unselectedFilter);
        this.targetMenu = panel;
        // Loading comes last because it reads the filters and flags assigned above. With
        // autoRefresh false, the owner must call rebuild before the list shows any items.
        if (autoRefresh) refresh6();
    }

    /** Builds the list of items and their views again (when the menu button of the list is put back). */
    public void rebuild() {
        refresh6();
    }

    /**
     * Created by the field initializer, which runs after the superclass constructor but before the
     * constructor body assigns the filters.
     */
    final ActionListener listener = new ServiceMode(this);
    
    /**
     * The preference that holds each field's position in this list, or no value when the field is
     * not listed.
     */
    private final NodeProperty unselectedFilter;
    
    /**
     * May be null; isFiltered then reports true for every field, and no change event matches it in
     * accepts.
     */
    final NodeProperty filter6;

    /**
     * Whether items are limited by {@link AccessRules#deviceGroup}
     */
    private final boolean useDefaultFilter;
    
    private final String labelOn, labelOff, tooltipOn, tooltipOff;

    @Override
    protected Cell4<Integer> createView(Integer p, int row) {
        return new KeywordOptions(this, p, this);
    }

    @Override
    public boolean accepts(ChangeEvent2 ta) {
        // The order matters. The superclass's acceptance and resets win first. A change for which
        // checkActive(category, false) holds is then rejected before the three setting checks are
        // made.
        if (super.accepts(ta)) return true;

        if (ta.isReset()) return true; // reset

        if (category != null && ta.checkActive(category, false)) return false;

        if (useDefaultFilter && ta.affects(AccessRules.deviceGroup, null, category)) return true;
        if (filter6!=null && ta.affects(filter6, null, category)) return true;
        if (ta.affects(unselectedFilter, null, category)) return true;

        return false;
    }


    private boolean isFiltered(final int p) {
        // An unset flag reads as false, so a listed field with no stored flag shows the off label.
        if (filter6 == null) return true;
        return PreferenceAccessor.getBoolean(dataSource.getFieldData(p), filter6, category, false);
    }

    private void setFiltered(final int p, boolean selected) {
        PreferenceAccessor.setBoolean(dataSource.getFieldData(p), filter6, category, selected);
    }

    /**
     * Returns -1 when no position is stored for this field and category.
     */
    private int getFilterIndex(final int p) {
        return PreferenceAccessor.getInt(dataSource.getFieldData(p), unselectedFilter, category, -1);
    }

    private void setFilterIndex(final int p, int filterning) {
        // A negative position stores null, which removes the value, so the next read returns -1
        // again.
        PreferenceAccessor.setValue(dataSource.getFieldData(p), unselectedFilter, category, filterning >= 0 ? (Integer)(filterning) : null);
    }

    private boolean hasFilterIndex(final int p) {
        return getFilterIndex(p) >= 0;
    }

    @Override
    protected boolean isItemAllowed(final int p) {
        // Fields the superclass refuses stay out; past that, only the device-group state can
        // exclude a field.
        if (!super.isItemAllowed(p)) return false;
        
        if (!useDefaultFilter) return true;
        
        return AccessRules.deviceGroup.stateOf(dataSource.getFieldData(p), category).equals(AccessRules.SHOWN);
    }
    
    
    @Override
    protected ArrayList<Integer> loadItems() {
        // The TreeMap keys are positions, which sorts the result ascending. If fields 0 and 3 hold
        // positions 2 and 1, the result is [3, 0]. When two fields share a position, the later
        // field replaces the earlier one.
        final TreeMap<Integer, Integer> temp = new TreeMap<Integer, Integer>();
        for (int p = 0; p < dataSource.fieldCount(); p++) {
            if (!isItemAllowed(p)) continue;
            int filterIndex = getFilterIndex(p);
            
            if (filterIndex < 0) continue;
            
            temp.put(filterIndex, p);
        }
        return new ArrayList<Integer>(temp.values());
    }

    @Override
    protected ArrayList<Integer> loadAllItems() {
        // Only fields without a position are offered. They keep field order unless isSorted, in
        // which case they are sorted by label.
        final ArrayList<Integer> choices = new ArrayList<Integer>();
        for (int p = 0; p < dataSource.fieldCount(); p++) {
            if (!isItemAllowed(p)) continue;

            int filterIndex = getFilterIndex(p);
            if (filterIndex < 0) choices.add(p);
        }
        if (isSorted()) Collections.sort(choices, new FieldLabelComparator(this));
        return choices;
    }

    @Override
    protected void storeItems(final ArrayList<Integer> valuesEnabled) {
        // Every field is rewritten, including ones not allowed here. For valuesEnabled [4, 1],
        // field 4 gets 1, field 1 gets 2, and every other field has its value removed.
        for (int p = 0; p < dataSource.fieldCount(); p++) {
            // For each item, find it in the collection of enabled items.
            int indexOf = valuesEnabled.indexOf(p);
            
            // If found, add the offset by one to make a positive number, otherwise if not-found (-1), then keep it negative.
            if (indexOf >= 0) indexOf++;
            setFilterIndex(p, indexOf);
        }
        // Raised once, after all writes, so listeners see the complete new order.
        commitSelection();
    }

    private String getLabel(final boolean p_on) {
        // The chosen label serves as the icon resource name in configureView.
        return p_on ? labelOn : labelOff;
    }

    private void toggleItem(final int p) {
        // Rebuilds the row for field p at its current position, creating the view if it does not
        // exist.
        int row = indexOf3(Integer.valueOf(p));
        configureView(findOrCreateView(Integer.valueOf(p), row), row);
    }

    @Override
    protected void configureView(Cell4<Integer> comp, int row) {
        // The cast holds because createView makes every row as KeywordOptions.
        final KeywordOptions c = (KeywordOptions)comp;
        super.configureView(c, row);

        final int p = c.value.intValue();
        boolean iconVisible = getFilterIndex(p) >= 0;
        // The icon is shown only for listed fields. Unlisted fields count as on without reading
        // their flag.
        boolean p_on = iconVisible ? isFiltered(p) : true;

        c.iconButton.setVisible(iconVisible);
        c.iconButton.setIcon(IconLoader.load(getLabel(p_on)));
        c.iconButton.setToolTipText(p_on ? tooltipOn : tooltipOff);

        // The button's component name is the flag's text followed by the suffix.
        UiEventHelper.setComponentName(c.iconButton,  isFiltered(c.value) + suffix);
        
        // Binds the row's component to field p of the data source, as CheckBoxList does for its
        // boxes.
        NodeEditor.bindVariable(comp.component, dataSource, p);
    }

    /**
     * Appended to the flag text to name the icon button in configureView.
     */
    private static final String suffix;

    // Decodes the obfuscated name suffix
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = 90;
        int done;
        if (charCount <= 1) {
            done = 0;
        } else {
            done = 1;
        }
        if (charCount == 0) suffix = new String(buffer).intern(); else while (true) {
            if (done == 0) {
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
                            salt = 90;
                            break;
                        case 1:
                            salt = 31;
                            break;
                        case 2:
                            salt = 100;
                            break;
                        case 3:
                            salt = 29;
                            break;
                        case 4:
                            salt = 62;
                            break;
                        case 5:
                            salt = 107;
                            break;
                        default:
                            salt = 125;
                            break;
                    }
                    dest[slot] = (char) (ch ^ (mix ^ salt));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    mixKey = key;
                    target = buffer;
                    at = key;
                }
                done = 1;
                continue;
            }
            int remaining = limit;
            char[] view = buffer;
            int keyCopy = key;
            limit = remaining;
            if (remaining <= index) {
                String value = new String(buffer).intern();
                int limitCopy = limit;
                suffix = value;
                break;
            }
            done = 0;
        }
    }

    private void commitSelection() {
        notifyChanged(unselectedFilter);
    }

    final void commitFilter() {
        // Tells listeners that the on/off flags changed; accepts matches such events only while
        // filter6 is set.
        notifyChanged(filter6);
    }

    /** Whether this list's group is the active one (a menu's reset makes the group of its clicked button active). */
    private boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Tells the listeners of the data source that the setting changed for this list's key. */
    private void notifyChanged(final NodeProperty setting) {
        ChangeEvent2.create(dataSource, setting, category).register();
    }

}
