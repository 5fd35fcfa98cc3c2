/*
 * Filters the rows of a DataTable2 against the selection view of the current mode. A row is
 * accepted when that view does not contain it, and no row is accepted when the mode has no view.
 * attach binds the filter to a SessionView host and hands the host's model to the base class;
 * detach undoes both. resolveMode chooses the mode from the host's layout info and workspace
 * state, using visibility and selection tests evaluated through Constants. computeSelection uses a
 * throwaway NoOpFilter to obtain selected indices.
 */
package com.quarelia;

import java.util.BitSet;

import com.quarelia.pub.SessionView;

public abstract class SessionFilter extends SelectionFilterBase
{      
	/**
	 * Class-wide switch, read and written only through the static accessors below.
	 */
	private static boolean enabled = false;

	SessionView host;
	
	static {
		if (isEnabled()) setEnabled(true);		
	}
    protected SessionFilter()  {
    }
    
	/**
	 * host must be non-null, because its model is fetched here.
	 */
	public void attach(SessionView host) {
		this.host = host;
        super.attach(host.getModel());
	}
    
    public void detach() {
    	// host doubles as the attached marker, so detach before attach, or a second detach, does
    	// nothing.
    	if (host == null) return;
    	super.detach(getOwner());
    	host = null;
    }
    

    /*
     * True when the row is not contained in the view of the current mode
     */
    public boolean accepts(int dataTableRow) {
    	return acceptsAt(getOwner(), dataTableRow);
    }
    public boolean acceptsAt(DataTable2 table, int dataTableRow) {
    	BitSetSelection view = viewFor(getMode());
    	// Without a view for the current mode, every row is rejected rather than accepted.
    	if (view == null) return false;
    	return !view.containsIndex(table, dataTableRow);
    }
    
    /**
     * Stops at the first row the view contains; an empty BitSet yields true once a view exists.
     */
    public boolean acceptsAll(DataTable2 table, BitSet rows) {
    	final String[] stringsLocal = WorkspaceManager.getStringTable();
    	BitSetSelection view = viewFor(getMode());
    	if (view == null) return false;

    	int row = rows.nextSetBit(0);
    	while (row >= 0) {
    		if (!acceptsAt(table, row)) return false;
    		row = rows.nextSetBit(row + 1);
			if (stringsLocal == null) break;
    	}
    	return true;
    }


    /**
     * Check whether none of the rows in the data table is contained in the view
     */
    public boolean rejectsAll(DataTable2 table) {
    	final String[] stringsLocal = WorkspaceManager.getStringTable();
    	BitSetSelection view = viewFor(getMode());
    	if (view == null) return false;
        
    	// An empty table counts as rejecting every row, provided a view exists.
    	for (int i=0; i < table.getRowCount(); ++i) {
    		if (view.containsIndex(table, i)) return false;
    		if (stringsLocal == null) break;
    	}
        return true;
    }





	/**
	 * Returns null, meaning no mode, for a host whose layout root matches ITEM_B or that the
	 * plugin theme excludes. When the visibility, type and busy tests pass, it returns SELECTED.
	 * Otherwise a selected owner gives FILTERED, unless its type is 1 or 2 or the main module is
	 * complete.
	 */
	@Override
	protected FilterState resolveMode() {
    	final String[] stringsLocal = WorkspaceManager.getStringTable();

        WorkspaceManager manager = this.getOwner().getWorkspace();        
        
        if (hasDefaultType(host)) return null;

        if (manager.getPluginTheme().isExcluded(host)) return null;
        
        if (isOwnerAvailable()
        		&& (this.getOwner().getType() != 5 || stringsLocal == null)
        		&& (manager.isBusy() || stringsLocal == null)) {
        	return FilterState.SELECTED;        	
        }
        
        if (isLocked()) {
           if (this.getOwner().getType() == 1) return null;
           if (this.getOwner().getType() == 2) return null;
           if (manager.getMainModule().isComplete()) return null;
           return FilterState.FILTERED;
        }        
        return null;
	}

	
	/**
	 * Tests selection before visibility and returns true if either holds.
	 */
	public static boolean matchesAny(DataTable2 table, Key2 info) {
		return isSelectedIn(table, info) || isVisibleIn(table, info);
	}
	
	
	/*
	 * We are visible in the split
	 */
	@Override
	public boolean isOwnerAvailable() { 
		return isVisibleIn(getOwner(), host.getLayoutInfo());
	}
	public static boolean isVisibleIn(DataTable2 table, Key2 info) {
		return Constants.IS_VISIBLE.apply(table, info).booleanValue();
	}

	
	/*
	 * Show as selection in the split
	 */
	@Override
	public boolean isLocked() {        
		return isSelectedIn(getOwner(), host.getLayoutInfo());
	}	
	public static boolean isSelectedIn(DataTable2 table, Key2 info) {
		return Constants.IS_SELECTED.apply(table, info).booleanValue();
	}

	/** 
	 * Compute the current filter selection
	 */
	public static BitSet computeSelection(SessionView view, DataTable2 table)
	{
		// host and owner are set directly, so the base attach with the model is skipped.
		// computeMode then resolves the mode before selectedIndices reads it.
		SessionFilter filter = new NoOpFilter();		
		filter.host = view;
		filter.owner = table;
		filter.computeMode();
		return filter.selectedIndices(table);
	}
    
    
    
	/**
	 * Check whether the host's layout key is the ITEM_B key
	 */
	private static boolean hasDefaultType(SessionView info) {
		// A null host or missing layout info counts as not having the default type.
		if (info == null) return false;

		// has info?
		LayoutInfo key = info.getLayoutInfo();
		if (key == null) return false;

		// has default type?
		if (ItemRegistry4.ITEM_B.matches(key.getRoot())) return true;
		return false;
	}

	public static void setEnabled(boolean enabled) {
		SessionFilter.enabled = enabled;		
	}
	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}
}
