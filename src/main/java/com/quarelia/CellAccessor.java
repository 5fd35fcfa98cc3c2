/*
 * Contract for reading and writing a cell's text, flag and presence, addressed by table and key,
 * and for matching change events against such a cell.
 */
package com.quarelia;

public interface CellAccessor {
	
	public String getText(DataTable2 dt);
	public boolean isEnabled();
	public ColumnNameList getRange(DataTable2 dt);

	public String getValueText(DataTable2 dt,Key2 k);
	public boolean matches(ChangeEvent2 e,DataTable2 dt,Key2 k);
	public void setValueText(DataTable2 dt,Key2 k,String s);
	public void setFlag(DataTable2 dt,Key2 k,boolean z);
	public boolean hasValue(DataTable2 dt,Key2 k);

}
