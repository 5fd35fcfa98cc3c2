/*
 * Adapts a DoubleVector to the ValueProvider interface: reads go straight to the vector's
 * per-index values and its total, and applying an entry first adds the entry's scale at its index,
 * then hands the entry to the subclass's applyEntryDetails. A static initialized flag starts false
 * and is set true when the class loads.
 */
package com.quarelia.datamodel;


public abstract class AbstractModelAdapter implements ValueProvider {
	
	final DoubleVector model;
	
	public AbstractModelAdapter(DoubleVector model) {
		this.model = model;
	}

	public double getValueAt(final int index){
		return this.model.getValue(index);
	}

	public double getTotal(){
		return this.model.getTotal();
	}
	
	protected void setEntry(DataPoint entry) {
		this.model.addAt(entry.index, entry.scale);
	}
	
	/** Sets the entry and then applies its details. */
	void applyEntry(DataPoint entry) {
		// The vector already holds the entry's scale when applyEntryDetails runs.
		setEntry(entry);
		applyEntryDetails(entry);
	}
	
	/** Applies entry details */ 
	abstract void applyEntryDetails(DataPoint entry);

	/** Builds the distribution for the given entry. */
	@Override
	public abstract Distribution build(DataPoint entry);

	@Override
	public double getValue(){
		// Returns the same total as getTotal.
		return this.model.getTotal();
	}
	
	abstract void reset();
	
	private static boolean initialized;

	static {
		if (!isInitialized()) {
			setInitialized(true);
		}
	}

    public static void setInitialized(boolean initialized) {
    	AbstractModelAdapter.initialized = initialized;
    }
    
    public static boolean isInitialized() {
    	return initialized;
    }
    
    public static boolean isUninitialized() {
        return !isInitialized();
    }

}
