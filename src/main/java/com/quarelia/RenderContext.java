package com.quarelia;

import java.util.BitSet;

public interface RenderContext extends Holder {
	
	public ChartType getSource();
	
	public int getSize();
	
	public IndexedItem getItem(int index);
	
	public PositionInfo getStyle();
	
	public Layout getLayout();
	
	public Model getModel();
	
	public Bounds getBounds();
	
	public boolean isEnabled();
	
	public BitSet getFlags();

	public DataTable2 getOwner();

	/** The key of the context: its {@link #getPayload() payload}. */
	public default WrapperKey getKey() {
		return getPayload();
	}

	/** The kind of chart of the context: its {@link #getSource() source}. */
	public default ChartType getChartType() {
		return getSource();
	}
}
