package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.DelegatingView;
import com.quarelia.pub.DescriptorSource;
import java.awt.Component;

/**
 * The panel of a delegating view (DelegatingView.createDelegate): it holds the table that the view was opened on,
 * until the view closes.
 */
public class Container3 implements DescriptorSource
{
    private PrefsList fieldFilters;
    private SelectionSource selectionSource;
    private DataTable2 table;
    private DelegatingView delegatingView;

    public Container3(DelegatingView delegatingView)
    {
        this.delegatingView = delegatingView;
    }

    /** The listeners told of the changes of the panel's breakdown selection. */
    private final SelectionNotifier changeNotifier = new SelectionNotifier();
    /** The breakdowns chosen for the view (BreakdownEditorPanel); none until chosen. */
    private BreakdownSelection currentSelection = new BreakdownSelection();

    public SelectionNotifier getChangeNotifier()
    {
        return changeNotifier;
    }

    public BreakdownSelection getCurrentSelection()
    {
        return currentSelection;
    }

    /** Takes the selection as the view's breakdowns; with {@code notify} the listeners are told. */
    public void applySelection(BreakdownSelection selection, boolean notify)
    {
        this.currentSelection = selection == null ? new BreakdownSelection() : selection;
        if (notify) {
            final ChangeEvent2 event = ChangeEvent2.createDefault(table);
            event.record(this, null);
            changeNotifier.fire(event);
        }
    }

    /** Whether the change concerns the panel's breakdown selection. */
    public boolean isAffectedBy(ChangeEvent2 event)
    {
        return event.concerns(this);
    }

    /** The filter of the rows that the open view lays out. */
    public final ContainerRowFilter filterSource = new ContainerRowFilter(this);

    /** The current row of the table that the view is open on; -1 while it is closed or none is current. */
    public int getCurrentRow()
    {
        return table == null ? -1 : table.getCurrentRow();
    }

    /** The listeners of a panel's breakdown selection. */
    public static class SelectionNotifier
    {
        private final java.util.List<ChangeEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<ChangeEventListener>();

        public void addListener(ChangeEventListener listener)
        {
            listeners.add(listener);
        }

        public void removeListener(ChangeEventListener listener)
        {
            listeners.remove(listener);
        }

        public void fire(ChangeEvent2 event)
        {
            for (ChangeEventListener listener : listeners) {
                listener.handle(event);
            }
        }
    }

    public PrefsList getFieldFilters()
    {
        return fieldFilters;
    }

    /** The column's secondary type setting (TypeConstants.secondaryType) under the panel's selection source. */
    public Object getSecondaryPrefs(AbstractNode abstractNode)
    {
        return TypeConstants.secondaryType.stateOf(abstractNode, selectionSource);
    }

    public SelectionSource getSelectionSource()
    {
        return selectionSource;
    }

    public DataTable2 getTable()
    {
        return table;
    }

    /** The column's tertiary type setting (TypeConstants.tertiaryType) under the panel's selection source. */
    public Object getTertiaryPrefs(AbstractNode abstractNode)
    {
        return TypeConstants.tertiaryType.stateOf(abstractNode, selectionSource);
    }

    public boolean handleChange(ChangeEvent2 changeEvent3)
    {
        // the panel only holds the view's table: no change updates anything here, so none is handled
        return false;
    }

    /** Opens the view on the table: the panel keeps the table until the view closes. */
    @Override
    public void open(ViewKey key, DataTable2 context, AbstractBindingRegistry registry, Component component, boolean allowDirty)
    {
        this.table = context;
    }

    /** Closes the view: the panel lets go of its table. */
    @Override
    public void close()
    {
        this.table = null;
    }

    /** The rows that the open view lays out: all of them (the panel restricts none); null while it is closed. */
    @Override
    public AbstractCachedBitSet getOptions()
    {
        return table == null ? null : NoSelection.ALL_SELECTION;
    }

    /** The panel stands for no numbered view (as DelegatingView.index()). */
    @Override
    public int getIndex()
    {
        return -1;
    }

    /** The panel has no button of its own in the view's bar. */
    @Override
    public StyledButton getContext()
    {
        return null;
    }

    /** The table that the view is open on; null while it is closed. */
    @Override
    public DataTable2 getPrimary()
    {
        return table;
    }

    @Override
    public DataTable2 getSecondary()
    {
        return table;
    }
}
