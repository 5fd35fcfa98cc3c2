package com.quarelia.standardviews;

import com.quarelia.util.TypeTokens;

public abstract class Measure2 implements Toggleable, TypeTokens, Comparable, DescriptorSource {
	protected AbstractRowSet owner;	
	protected boolean selected;
	protected boolean labelled;
	protected Object data, extra;	
	protected boolean flagged; 
	protected double value;
	

	protected Measure2(AbstractRowSet rowset, double value){
		this.owner = rowset;
		this.value = value;
		if (Double.isNaN(value)) {
			throw new IllegalArgumentException(messages[3]);
		}
	}
	
	public final double getValue() {
		return value;
	}
	
	public abstract boolean isValid();
	public abstract boolean accepts(Measure2 other);
	public abstract double convert(double position);
	
	public void add(Measure2 other) {
		value += other.getValue();
		if (Double.isNaN(value)) {
			throw new IllegalArgumentException(messages[5]);
		}
	}
	
	public boolean isFixed() {
		return false;
	}

	public boolean isMatched() {
		return false;
	}
	
	public long getRangeStart() {
		throw new UnsupportedOperationException(getClass().getName() + messages[11]);
	}
	
	public long getRangeEnd() {
		throw new UnsupportedOperationException(getClass().getName() + messages[1]);
	}
	
	public double getMinValue() {
		throw new UnsupportedOperationException(getClass().getName() + messages[0]);
	}
	
	public double getMaxValue() {
		throw new UnsupportedOperationException(getClass().getName() + messages[4]);
	}

	public Object getData() {
		return data;
	}
	
	public Object getExtra() {
		return extra;
	}
	
	public boolean isInclusiveMin() {
		return false;
	}
	
	public boolean isInclusiveMax() {
		return false;
	}
	
	@Override
	public void setActive(boolean newval) {
		if (selected == newval) return;
		selected = newval;
        owner.incrementSelection(newval? 1 : -1);		
	}
	
 
	@Override
	public boolean isActive() {
		return selected;
	} 
		
	
	public void setLabel(boolean show, String label) {		 
		labelled = show;
		this.label = label;
	}

	private String label;
 
	public String getLabel() { 
		return label;	 
	}
	
	public boolean isLabelled() {
		return labelled;
	} 
	
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Measure2) {
			final Measure2 other = (Measure2)obj;
			if (getValue() != other.getValue()) return false;
			if (isInclusiveMin() != other.isInclusiveMin()) return false;
			if (isInclusiveMax() != other.isInclusiveMax()) return false;
			if (getMinValue() != other.getMinValue()) return false;
			if (getMaxValue() != other.getMaxValue()) return false;
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() { 
		return (int) ((getMinValue() + getMaxValue() + (isInclusiveMin()?1:0) + (isInclusiveMax()?1:0)) * getValue()); 
	}
	
	public String describeRange() { 
		if (getMinValue() == getMaxValue()) {
			return Double.toString(getMinValue()); 
		} else {
			return getMinValue() + messages[8] + getMaxValue(); 
		}
	}
		
    @Override
    public String toString() {
    	return 
    	  messages[9] + isInclusiveMin() + 
    	  messages[6] + isInclusiveMax() + 
    	  messages[7] + getMinValue() + 
    	  messages[10] + getMaxValue() + 
    	  messages[2] + getValue() + "";
	}

    public final boolean matches(final Object obj) {    	
    	return matchesIn(obj, owner.getFormatter());
    }
    
    protected abstract boolean matchesIn(Object obj, AbstractValueFormatter vf);

    
	public void setFlagged(boolean f) {		 
		flagged = f;
	}
	

	public boolean isFlagged() {
		return flagged;
	}

	/** Whether this item is part of the labelled run (ValueCollector joins neighbouring ones): it is selected. */
	public boolean isPresent() {
		return isActive();
	}

	/** Whether this item holds no rows: its value (the count of its rows) is zero. */
	public boolean isBlank() {
		return value == 0.0;
	}

	/** Whether this item stands for a series of items (a group of them); a single measure stands for one value. */
	public boolean isSelectedSeries() {
		return false;
	}

	/** The weight of this item in a chart of its row set: its value (the count, or the total, of its rows). */
	public double getWeight() {
		return getValue();
	}

	/** Whether this item holds the rows without a value (see {@link UnboundedRange}), which a chart keeps as a hidden slice. */
	public boolean isScalar() {
		return false;
	}


	protected final static Number minOf(Number num1, Number num2) {
		if (num1 == null) return num2;
		if (num2 == null) return num1;
		return (num1.doubleValue() < num2.doubleValue()) ? num1 : num2;
	}

	protected final static Number maxOf(Number num1, Number num2) {
		if (num1 == null) return num2;
		if (num2 == null) return num1;
		return (num1.doubleValue() > num2.doubleValue()) ? num1 : num2;
	}

	public float getRelativeValue() {
		return (float) getValue() / (float) owner.getScale();
	}

	public boolean isCompatibleWith(Measure2 that) {
		return true;
	}
	
	public Measure2 coerce(Object recorded) {
		return null;
	}
	
	public AbstractRowSet getOwner() {
		return owner;
	}

	/** The node that the measure's row set takes its values from (its column gives their format). */
	public com.quarelia.AbstractVisualNode getSource() {
		return owner.getSource();
	}
	
	@Override
	public Measure2 getDescriptor() {
		return this;
	}
	
	private static int mode;

	public static void setMode(int mode) {
		Measure2.mode = mode;
	}
	

	public static int getMode() {
		return mode;
	}


	public static int getDefaultCode() {
		if (getMode() == 0) {
			return 28;
		}
		return 0;
	}
	
	private static final String[] messages;
	
	// Decodes the message table from two encoded blocks of length-prefixed chunks
	static
	{
		final String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0019';
		int pos = -1;
		int key = 57;
		boolean firstBlock = true;
		setMode(0);
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 117; break;
					case 1: mask = 116; break;
					case 2: mask = 56; break;
					case 3: mask = 99; break;
					case 4: mask = 88; break;
					case 5: mask = 19; break;
					default: mask = 30; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (!firstBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			pos = -1;
			key = 83;
			firstBlock = false;
		}
		messages = decoded;
	}
		
}
