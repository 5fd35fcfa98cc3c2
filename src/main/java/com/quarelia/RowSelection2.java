package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.ObjectDumper;

/**
 * Represents a view onto a selection of the rows of a source table.
 */
public class RowSelection2 extends AbstractCachedTable  {

    /**
     * The row indices to be used from the source node.
     */
    private IntSet selection;
    
    /**
     * Cached value of the source node's count.
     */
    private int count;

    public RowSelection2(DataTable2 source, IntSet selection, boolean constant) {
        super(source, constant);
        this.count = getSourceTable().getCount();
        this.selection = selection;
    }

    @Override
    public boolean isFull() {
        return selection.isFull();
    }

    @Override
    public boolean isUnchanged() {
        return (getType() == getSourceTable().getType() && selection.isSame(IntSets.ofSize(getSourceTable().getType())));
    }

    /**
     * Static factory. Creates a node which returns the given selection of rows from the source node.
     */
    public static RowSelection2 of(DataTable2 source, IntSet newSelection) {
    	
        return new RowSelection2(source, newSelection, false);
    }

    /**
     * Creates a new selection from the given source that matches the given bitset index description.
     */
    /** The rows of the table that the values stand for, as {@link #ofBitSet(DataTable2, BitSet)} (ResultCombiner). */
    public static RowSelection2 ofBitSet(ContextData2 values, BitSet bitset) {
        return ofBitSet(values.getTable(), bitset);
    }

    public static RowSelection2 ofBitSet(DataTable2 source, BitSet bitset) {
        IntSet selection = IntSets.ofBitSetCopy(bitset);
        return RowSelection2.of(source, selection);
    }

    /**
     * Creates a new selection from the given source that matches the rows given by the index source.
     */
    public static RowSelection2 fromIndexSource(DataTable2 source, SelectionTreeNode indexSource) {
        BitSet bitset = indexSource.getBits(source);
        return ofBitSet(source, bitset);
    }

    public static RowSelection2 ofIndices(DataTable2 source, int[] newSelection) {
        return create(source, newSelection, false);
    }

    public static RowSelection2 create(DataTable2 source, int[] newSelection, boolean constant) {
        IntSet selection;
        if (newSelection != null) {
            newSelection = newSelection.clone();
        }
        if (source instanceof AbstractModelWrapper && ((AbstractModelWrapper) source).isProxy()) {
            // specialized handling for proxies:
            // map the selection back through the proxy onto its base table
            if (newSelection == null) {
                newSelection = IntSets.ofSize(source.getType()).toArray();
            }
            newSelection = source.getBase().mapIndices(source, newSelection);
            source = source.getBase();
        }
        selection = (newSelection == null) ? IntSets.ofSize(source.getType()) : IntSets.ofUnsorted(newSelection);        
        return new RowSelection2(source, selection, !constant);
    }

    @Override
    public String describe() {
        String siname = getSourceTable().describe();
        return strings[0] + siname;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int toSource(int target) {
        return target;
    }

    @Override
    public int mapIndexOut(int target) {
        return target;
    }

    
    @Override
    public int getType() {
        return selection.first();
    }

    /**
     * Replaces the selection unless it is unchanged and not forced. Returns true iff the selection was replaced.
     */
    protected boolean setSelection(IntSet newSelection, boolean constant) {
    	
    	if (!constant && selection != null && selection.isSame(newSelection)) {
    		return false;
    	}
    	        
        this.selection = newSelection;
        invalidateValues();
        fireChanged();
        return true;
    }

    /** Tells the table's listeners that its rows changed. */
    protected void fireChanged() {
        getEventQueue().post(ChangeEvent2.create(this));
    }

    @Override
    public ChangeEvent2 applyFilter(ChangeEvent2 change) {
        return applyFilterInternal(change, true);
    }
    
    protected ChangeEvent2 applyFilterInternal(ChangeEvent2 change, boolean invalidate) {
    	
        boolean newNode = getType() != getSourceTable().getType();
        ChangeEvent2 retval = SelectionCopier.copyStateFor(this, change, false, newNode);

        if (change.affectsCount()) {
            count = getSourceTable().getCount();
        }
        if (change.invalidatesSelection()) {
            if (invalidate) {
                selection = IntSets.EMPTY;
                invalidateValues();
            }
        }
        return retval;
    }

   
    @Override
    public int toTarget(int sourceIndex) {
        return selection.indexOf(sourceIndex);
    }

    @Override
    public int countBefore(int index) {
        return selection.countBefore(index);
    }

    @Override
    protected int[] computeValues() {
        return selection.toArray();
    }

    
    @Override
	public void setLabel(String newLabel) {
		super.setLabel(newLabel);
        ObjectDumper.dump(newLabel, RowSelection2.strings[2], selection);
        ObjectDumper.dump(newLabel, RowSelection2.strings[1], count);
	}
    
	private static int index;

	static {
		setIndex(0);
	}

	public static void setIndex(int index) {
		RowSelection2.index = index;
	}

	public static int getIndex() {
		return RowSelection2.index;
	}

	private static final String strings[] = { "".intern(), "".intern(), "".intern() };

	public static int getOffset() {
		if (RowSelection2.getIndex() == 0) {
			return 53;
		}
		return 0;
	}
}
