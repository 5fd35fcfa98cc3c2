package com.quarelia;

import java.util.BitSet;

public interface RenderContext extends Holder {
	
	/** The source of the context: a {@link ChartType} for a selection, a field type for a bound property. */
	public Object getSource();
	
	public int getSize();
	
	/** The item at the index. */
	public IndexedItem getItem(int index);
	
	public PositionInfo getStyle();
	
	/** The rows of the context: a selection's row source. */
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

	/** The kind of chart of the context: its {@link #getSource() source} where that is a chart type, else null. */
	public default ChartType getChartType() {
		return getSource() instanceof ChartType ? (ChartType) getSource() : null;
	}
}
