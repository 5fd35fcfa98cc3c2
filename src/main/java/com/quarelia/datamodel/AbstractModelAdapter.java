package com.quarelia.datamodel;

import com.quarelia.ValueEntry;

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
	
	protected void setEntry(ValueEntry entry) {
		this.model.addAt(entry.index, entry.scale);
	}
	
	/** Sets the entry and then applies its details. */
	void applyEntry(ValueEntry entry) {
		setEntry(entry);
		applyEntryDetails(entry);
	}
	
	/** Applies entry details */ 
	abstract void applyEntryDetails(ValueEntry entry);

	/** Builds the distribution for the given entry. */
	@Override
	public abstract Distribution build(ValueEntry entry);

	@Override
	public double getValue(){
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
