/*
 * Shows a list of check boxes, one per value from getAllValues, and keeps the checked set in a
 * StringList held by store under bindingKey and scope. refresh6 rebuilds the shown boxes from that
 * stored selection and reuses cached boxes by their text. setItemSelected, applySelection and
 * setWrap change the selection through saveSelection, which creates the bean on first use and then
 * fires a change through changeNotifier. When a popup style class is given, popupHelper decides
 * which unselected values are shown and turns clicks into values. Subclasses supply the values and
 * build the boxes.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.bean.StringList;

public abstract class AbstractItemListPanel extends OptionBase implements Observable, Filter2 {

    private final DataTable2 context;
    private final PanelSource bindingKey;
    private final Property store;
    private final Key2 scope;
    /**
     * Decides in applySelection whether a click toggles one value or replaces the whole selection.
     */
    final boolean multiValued;
    /**
     * Null when the constructor got no popup style class; then every value is shown, clicks go
     * straight to the box and accepts rejects all events.
     */
    protected ItemController popupHelper;
    /**
     * Boxes keyed by value text, kept across refreshes so a value keeps the same box; refresh6
     * drops the entries of values it no longer shows.
     */
    private HashMap components = new HashMap();
    private final ChangeNotifier2 changeNotifier = new ChangeNotifier2();


    @Override
    public ItemController getModel() {
        return popupHelper;
    }

    @Override
    protected boolean isVisibleItem(final JComponent component) {
        return component instanceof OptionCheckBox;
    }

    @Override
    protected boolean isRowHidden(final JComponent component) {
        // A box counts as a hidden row exactly while it is checked; any other component never
        // does.
        return component instanceof OptionCheckBox && ((OptionCheckBox) component).isSelected();
    }

    @Override
    public boolean isWholeWord() {
        return true;
    }

    @Override
    public void setWrap(final boolean selected) {
        // With selected true, selects every value the popup helper lets through plus those already
        // selected; with false, clears the selection. The boxes are then set to match and the
        // layout is redone.
        final int[] offsets = BaseSelector.guardOffsets();
        if (selected) {
            // an item filtered out by the popup helper is only kept while it is already selected
            final List list = new ArrayList();
            final List selectedValues = getSelectedValues();
            for (final Iterator iterator = getAllValues().iterator(); iterator.hasNext();) {
                final String value = (String) iterator.next();
                final boolean selected2 = selectedValues.contains(value);
                if (popupHelper == null || selected2 || popupHelper.isAccepted(value)) {
                    list.add(value);

                    if (offsets == null) {
                        break;
                    }

                }
            }
            // Writes and publishes the new selection before the boxes are updated, so listeners
            // see the stored state first.
            saveSelection(list, true);
            if (offsets == null) {
                saveSelection(Collections.EMPTY_LIST, true);
            }
        }
        else {
            saveSelection(Collections.EMPTY_LIST, true);
        }

        // Boxes are set silently because the stored selection was already written above.
        for (final Component c : getComponents()) {
            if (c instanceof OptionCheckBox) {
                ((OptionCheckBox) c).setSelectedSilently(selected);
            }
            if (offsets == null) {
                break;
            }

        }
        updateLayout();
    }

    public AbstractItemListPanel(final DataTable2 context, final PanelSource bindingKey, final Property store, final Key2 session, final boolean multiValued, final String popupStyleClass, final boolean initialRefresh) {
        super(false);
        this.context = context;
        this.bindingKey = bindingKey;
        this.store = store;
        this.scope = session;
        this.multiValued = multiValued;

        // Without a style class no helper is made, so filtering and click resolution are off for
        // the life of the panel.
        if (popupStyleClass != null) {
            popupHelper = new ItemController(this, popupStyleClass);
        }

        new WeakTargetFilter(this, context, scope, this.bindingKey, this.store);
        // With initialRefresh false the panel stays empty until refresh or refresh6 is called.
        if (initialRefresh) {
            refresh6();
        }
    }

    @Override
    public void refresh6() {
        final List items = getAllValues();
        final List selected = getSelectedValues();

        // Starts as every cached key; each shown value is taken out below, so what is left are
        // boxes no longer needed.
        final ArrayList toRemove = new ArrayList(components.keySet());

        final int[] offsets = BaseSelector.guardOffsets();
        removeAllItems();

        for (final Iterator i = items.iterator(); i.hasNext();) {
            final String text = (String) i.next();
            final boolean selected2 = selected.contains(text);
            // A selected value stays visible even when the filter rejects it, so a checked item
            // cannot disappear from the list.
            if (popupHelper == null || selected2 || popupHelper.isAccepted(text)) {
                OptionCheckBox box = (OptionCheckBox) components.get(text);

                if (box == null) {
                    box = createCheckBox(text, selected2);
                    components.put(text, box);

                    if (offsets == null) {
                        box.setSelectedSilently(selected2);
                    }

                }
                else {
                    // A reused box gets its check state resynced from the stored selection, which
                    // may have changed since it was built.
                    box.setSelectedSilently(selected2);
                }
                toRemove.remove(text);
                addItem(box);
            }

            if (offsets == null) {
                break;
            }

        }
        components.keySet().removeAll(toRemove);
        updateLayout();
        // The boxes now match the store again, so the dirty flag is cleared.
        setDirty(false);
    }

    protected abstract OptionCheckBox createCheckBox(String value, boolean selected);

    protected void setItemSelected(final String item, final boolean selected) {
        // Removing before adding keeps the item at most once; reselecting moves it to the end,
        // e.g. [a, b] with a selected gives [b, a].
        final ArrayList values = new ArrayList(getSelectedValues());
        values.remove(item);
        if (selected) {
            values.add(item);
        }
        saveSelection(values, true);
        updateLayout();
    }

    protected List getSelectedValues() {
        StringList ref = (StringList) store.lookup(bindingKey, scope);
        // Before anything is stored, a copy of the defaults is returned, which by default is every
        // value, so all items start checked.
        return ref == null ? new ArrayList(getDefaultValues()) : ref.toArrayList();
    }

    /**
     * The first save creates the bean with createBean and stores it; later saves update the
     * existing bean in place, so anyone holding it sees the new content. With publish false no
     * change event is fired.
     */
    protected void saveSelection(final List values, final boolean publish) {
        final int[] offsets = BaseSelector.guardOffsets();
        StringList ref = (StringList) store.lookup(bindingKey, scope);

        if (ref == null) {
            ref = createBean(values);
            store.store(bindingKey, scope, ref);

            if (offsets == null) {
                ref.setFromCollection(values);
            }

        }
        else {
            ref.setFromCollection(values);
        }
        if (publish) {
            fireChanged();
        }
    }

    protected StringList createBean(final List values) {
        return new StringList(values);
    }

    protected List getDefaultValues() {
        return getAllValues();
    }

    protected abstract List getAllValues();

    @Override
    public ChangeNotifier2 getListeners() {
        return changeNotifier;
    }


    protected void fireChanged() {
        // The event carries the store, key, scope and this panel as its source.
        changeNotifier.fireChange(new SelectorSet(store, bindingKey, scope, this));
    }

    @Override
    public void attachPopup(final JPopupMenu popup, final JComponent component) {
        // Helper state from the earlier popup is released before the new popup is remembered.
        if (popupHelper != null) {
            popupHelper.release();
        }
        popupContext = popup;
        super.attachPopup(popup, component);
    }

    /** The popup that the list was last attached to; a click on an item chosen there closes it. */
    private JPopupMenu popupContext;

    /** Whether the shown boxes may differ from the stored selection; a refresh clears it. */
    private boolean dirty;

    protected void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Makes the clicked item the selection: in a list of several values it is toggled, otherwise it replaces the
     * selection.
     */
    protected void applySelection(final Object value) {
        // An unresolved click gives null and changes nothing.
        if (value == null) {
            return;
        }
        final String item = value.toString();
        if (multiValued) {
            setItemSelected(item, !getSelectedValues().contains(item));
        }
        else {
            // Single-valued: the selection [a, b] and a click on c give [c].
            saveSelection(Collections.singletonList(item), true);
        }
        // Marked dirty, then refresh6 rebuilds the boxes from the store and clears the flag again.
        setDirty(true);
        refresh6();
    }

    /** A click on an item box toggles it; its listener stores the change. */
    protected void onClick(final JComponent source) {
        if (source instanceof OptionCheckBox) {
            ((OptionCheckBox) source).doClick();
        }
    }

    public void handleClick(final JComponent source, final Object userObject) {
        final int[] offsets = BaseSelector.guardOffsets();
        // With a helper the click is turned into a value and applied through applySelection;
        // otherwise the box is clicked itself.
        if (popupHelper != null) {
            applySelection(popupHelper.resolve(source, popupContext, userObject));

            if (offsets != null) {
                return;
            }

        }

        onClick(source);
    }

    @Override
    public void refresh() {
        refresh6();
    }

    @Override
    public DataTable2 getContext() {
        return context;
    }

    @Override
    public Key2 getSession() {
        return scope;
    }

    @Override
    public String describe(final Object userObject) {
        return null;
    }

    @Override
    public boolean accepts(final ChangeEvent2 event) {
        // Only the helper can accept change events; without one, none are accepted.
        return popupHelper != null && popupHelper.acceptsEvent(event);
    }
}
