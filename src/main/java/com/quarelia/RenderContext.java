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
}
