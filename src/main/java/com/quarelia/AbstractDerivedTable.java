/*
 * A view over a source table whose rows are source rows listed in mappedRows, of which only the
 * first rowCount entries count. A subclass fills both fields in prepare(), which applyFilter calls
 * again on every structural change. Row lookups then pass through mapIndexOut to the source
 * table's nodes, while column count, views and the toSource/toTarget maps are handed through
 * unchanged.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.ObjectDumper;

public abstract class AbstractDerivedTable extends AbstractMappedView {
	/**
	 * Source row index for each row of this view; entries past rowCount are never read.
	 */
	protected int[] mappedRows;
	/**
	 * Number of rows in the view; prepare() must keep it no larger than mappedRows.length, or
	 * mapIndexOut fails on the array access.
	 */
	protected int rowCount;

	
	
	protected AbstractDerivedTable(DataTable2 sourceTable, BindingSink callback) {
		super(sourceTable, callback);
	}
	
	@Override
	public final boolean isCached() {
		return true;
	}
	
	@Override
	public final boolean isFixed() {
		return true;
	}
	
	/**
	 * Override to generate the mapping list.
	 */
	public abstract void prepare();
	
	@Override
	public ChangeEvent2 applyFilter(ChangeEvent2 event) {
		try {
			// Only structural events rebuild the mapping; other events keep the current mappedRows
			// and just copy selection state.
			if (event.isStructural()) {
				prepare();
			} 
			// True when the view and the source differ in size, e.g. 3 mapped rows over a 10-row
			// source.
			boolean rowCountChanged = getRowCount() != getSourceTable().getRowCount();
			event = SelectionCopier.copyStateFor(this, event, rowCountChanged, false);
			return event;
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			// passThrough returns the same exception, so it is rethrown unchanged.
			throw passThrough(ex);	
		}
	}
	
	@Override
	public String getName() {
		return getSourceTable().getName()+messages57[2];
	}

	@Override
	public final int getRowCount() {
		return rowCount;
	}
	
	@Override
	public final int getColumnCount() {
		return getSourceTable().getColumnCount();
	}

	@Override
	public final int mapIndexOut(int index) {
		try {
			// The check uses rowCount, not the array length: with rowCount 3, index 3 throws even
			// if mappedRows holds more entries.
			if (index<0 || index>=rowCount) {
				throw new ArrayIndexOutOfBoundsException(messages57[4]+index+messages57[1]+rowCount);
			}
			return mappedRows[index];
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			throw passThrough(ex);	
		}
	}

	@Override
	public final int countBefore(int rowID) {
		// Linear search for the first view row mapped to rowID: with mappedRows {4,7,9},
		// countBefore(7) is 1 and countBefore(5) is -1.
		for (int i=0; i<getRowCount(); i++) {
			try {
				if (mapIndexOut(i)==rowID) {
					return i;
				}
			}
			catch (ArrayIndexOutOfBoundsException ex) {
				throw passThrough(ex);
			}
		}
		return -1; // no match
	}

	@Override
	public final AbstractNode getRow(int rowID) {
		return getSourceTable().getRow(mapIndexOut(rowID));
	}

	@Override
	public final AbstractNode getCellOrNull(int rowID) {
		return getSourceTable().getCellOrNull(mapIndexOut(rowID));
	}

	@Override
	protected final AbstractNode createColumn(int index) {
		// Rows are never built here; getRow and getCellOrNull return the source table's own nodes.
		throw new IllegalStateException(); // not supported for derived tables
	}
	
	@Override
	public final int toSource(int targetIndex) {
		return targetIndex; // identity mapping 
	}
	
	@Override
	public final int toTarget(int sourceIndex) {
		return sourceIndex; // identity mapping 
	}

	@Override
	public final IntSet createView(boolean leaveUnchanged) {
		return getSourceTable().createView(leaveUnchanged); // delegate to the source table
	}

	@Override
	public void setLabel(String value) {
		super.setLabel(value);
		ObjectDumper.dumpDeep(value, messages57[0], mappedRows);
		ObjectDumper.dump(value, messages57[3], rowCount);
		
	}
	
	private static ArrayIndexOutOfBoundsException passThrough(ArrayIndexOutOfBoundsException ex) {
		return ex;
	}
	
	private static final String[] messages57;
	// decodes the obfuscated message strings, stored in two parts with different keys
	static{
		String[] decoded = new String[5];
		int index = 0;
		String encoded = "";
		int chunkLength = 13;
		int xorKey = 118;
		boolean secondPart = false;
		int offset = -1;
		if(encoded.length() > 0) while(true){
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch(pos % 7) {
					case 0:
						key = 0x50;
						break;
					case 1:
						key = 0x03;
						break;
					case 2:
						key = 0x06;
						break;
					case 3:
						key = 0x57;
						break;
					case 4:
						key = 0x3E;
						break;
					case 5:
						key = 0x5D;
						break;
					default:
						key = 0x72;
				}
				chars[pos] = (char) (chars[pos] ^ (xorKey ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if((offset += chunkLength) < encoded.length()){
				chunkLength = encoded.charAt(offset);
			}else if(!secondPart){
				encoded = "";
				chunkLength = 5;
				offset = -1;
				xorKey = 1;
				secondPart = true;
			}else{
				break;
			}
		}
		messages57 = decoded;
	}
}
