/*
 * Abstract base for trackers that report changes as three name sets (structural, added, updated)
 * filled by collectChanges. The final query methods each build fresh empty sets, call
 * collectChanges with FormatSettings.ALTERNATE and test one or two of the sets. Subclasses also
 * supply combine, execute and hasChanges, while prepare does nothing unless overridden. One static
 * label is shared by every tracker.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProcessingException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public abstract class ChangeTracker<OPTIONS extends ValidateDataTypeOptions> {
	protected final OPTIONS options;
	protected ChangeTracker(OPTIONS options) {
		this.options=options;
	}
	public abstract ChangeTracker combine(ChangeTracker other);
	public abstract void execute(Position2 context, DataTable rs, long start, FormatSettings convert, Processor processor) throws ProcessingException, IOException;
	public void prepare(FormatSettings convert, Processor processor) throws ProcessingException, IOException {};
	public abstract void collectChanges(boolean doThrow, Set<String> structuralChanges, Set<String> added, Set<String> updated, FormatSettings moduleDir);
	public abstract boolean hasChanges();
	/**
	 * Counts structural changes and additions but not updates; the label is read before
	 * collectChanges runs, so the branch below depends on its earlier value.
	 */
	public final boolean hasAnyChange(boolean doThrow) {
		String prev=getLabel();
		Set<String> structuralChanges=new HashSet<String>(); 
		Set<String> added=new HashSet<String>();
		Set<String> updated=new HashSet<String>();
		collectChanges(doThrow, structuralChanges, added, updated, FormatSettings.ALTERNATE);
		boolean changed=!structuralChanges.isEmpty()||!added.isEmpty();
		// Only when a label was set beforehand are the Bean names replaced with a fresh array of
		// four nulls.
		if(prev!=null)
		Bean.setNames(new String[4]);
		return changed;
	}
	/**
	 * Looks only at the updated set. When no Bean registry instance exists, it also clears the
	 * shared label to an empty string.
	 */
	public final boolean hasUpdates(boolean doThrow) {
		Set<String> structuralChanges=new HashSet<String>(); 
		Set<String> added=new HashSet<String>();
		Set<String> updated=new HashSet<String>();
		collectChanges(doThrow, structuralChanges, added, updated, FormatSettings.ALTERNATE);
		boolean hasUpdated=!updated.isEmpty();
		if(Bean.getRegistryInstance()==null)
		setLabel("");
		return hasUpdated;
	}
	public final boolean hasNewItems(boolean doThrow) {
		Set<String> structuralChanges=new HashSet<String>(); 
		Set<String> added=new HashSet<String>();
		Set<String> updated=new HashSet<String>();
		collectChanges(doThrow, structuralChanges, added, updated, FormatSettings.ALTERNATE);
		return !added.isEmpty();
	}
	
	/**
	 * Static, so it is shared by all subclasses and instances rather than held per tracker; it
	 * starts as null.
	 */
	private static String label;
	static{
		// Runs once at class initialisation, while label still holds its default null, so this
		// branch does not set it.
		if(null!=getLabel())
		setLabel("");
	}
	/**
	 * @param label the label to set
	 */
	public static void setLabel(String label) {
		ChangeTracker.label = label;
	}
	/**
	 * @return the label
	 */
	public static String getLabel() {
		return label;
	}
}
