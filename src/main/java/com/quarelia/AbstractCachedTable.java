package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.ObjectDumper;

abstract class AbstractCachedTable extends AbstractMappedView {
	private int[] cachedValues = null;	

	protected AbstractCachedTable(DataTable2 sourceTable) {
		super(sourceTable);
	}

	protected AbstractCachedTable(DataTable2 sourceTable, boolean copySelection) {
		super(sourceTable, copySelection);
	}

	protected AbstractCachedTable(DataTable2 sourceTable, BindingSink callback) {
		super(sourceTable, callback);
	}	

	/** The table that this view maps: its source. */
	@Override
	public DataTable2 getModel() {
		return getSourceTable();
	}

	@Override
	public IntSet createView(boolean leaveUnchanged) {
		int[] values = copyValues();
		if ((getSourceTable() instanceof AbstractModelWrapper) && ((AbstractModelWrapper)getSourceTable()).isAttached()) {
			for (int i=0; i<values.length; i++) {
				values[i] = getSourceTable().mapIndex(values[i]); // map row IDs to indices
			}
		}
		return checkChainEnabled()? IntSets.ofSorted(values) : leaveUnchanged ? IntSets.ofArrayNoCopy(values) : IntSets.ofUnsorted(values);
	}

	/**
	 * Compute a list of values to map from this table
	 */
	protected abstract int[] computeValues();
	
	/**
	 * Return a reference to the cached values list, computing it if necessary
	 */
	public final int[] getValues() {
		if (cachedValues == null) {
			cachedValues = computeValues(); // recompute
		}
		return cachedValues;
	}

	/**
	 * Return a copy of the cached values list, computing it if necessary
	 */
	public final int[] copyValues() {
		return getValues().clone();
	}

	/** The rows that this view shows: one for each entry of the values list. */
	@Override
	public int getRowCount() {
		return getValues().length;
	}

	/** The cell of the source table that the given cell of this view shows: its row taken through the values list. */
	@Override
	public Object getValue(int column, int row) {
		return getSourceTable().getValue(toSourceColumn(column), getValues()[row]);
	}

	/**
	 * Invalidate the cached values list (will be regenerated in {@link #getValues()})
	 */
	protected final void invalidateValues() {
		if (cachedValues == null) {
			return;
		}
		cachedValues = null; // mark as "dirty", forcing re-computation on the next call to getValues()
	}

	/**
	 * Drop the cached values list after a change of the data (they are computed again on the next use)
	 */
	protected void flush() {
		invalidateValues();
	}

	/**
	 * Update the bindings on all the generated columns
	 */
	protected void refreshColumns() {
		for (int i=0, imax=getRowCount(); i<imax; i++) {
			AbstractNode node = getCellOrNull(i);
			if(node != null)
				((DelegatingNode)node).bind(getSourceTable().getRow(mapIndexOut(i)), getValues());
		}
	}
	
	@Override
	protected AbstractNode createColumn(int row) {
		AbstractNode sourceNode = getSourceTable().getRow(mapIndexOut(row));
		if (sourceNode==null) {
			System.out.println(messages41[2]+getSourceTable()+messages41[0]+mapIndexOut(row));
		}
		return new DelegatingNode(this, sourceNode, row, getValues(), isCached());
	}

	@Override
	protected void reset(ChangeEvent2 e) {
		invalidateValues();
		super.reset(e);
	}

	@Override
	 public void setLabel(String value) {
		super.setLabel( value);
		ObjectDumper.dump(value, messages41[1], cachedValues);
	};

	private static final String[] messages41;
	// decodes the obfuscated message strings
	static{
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int chunkLength = 11;
		int offset = -1;
		while(encoded.length() > 0){
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch(pos % 7) {
					case 0:
						key = 0x4D;
						break;
					case 1:
						key = 0x67;
						break;
					case 2:
						key = 0x5F;
						break;
					case 3:
						key = 0x1B;
						break;
					case 4:
						key = 0x57;
						break;
					case 5:
						key = 0x2D;
						break;
					default:
						key = 0x3B;
				}
				chars[pos] = (char) (chars[pos] ^ (71 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if((offset += chunkLength) < encoded.length()){
				chunkLength = encoded.charAt(offset);
			}else{
				break;
			}
		}
		messages41 = decoded;
	}
}
