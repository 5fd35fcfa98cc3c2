package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.WrappedException;
import java.util.List;

public class ParetoSelector extends GroupingView {

	final boolean reverse;
	private final int type;
	private final int intervals;
	int count;
	int trueCount;
	BucketTable delegate = null;
	private int lastIndex = -1;
	private int pendingCount = 0;
	private static Bean[] guardBeans;
	/** The rows of the breakdown's column (the view's accessor), whose values are weighed. */
	private final RowSource values = accessor;
	/** The render context that the skipped buckets are added in. */
	private final RenderContext output = context;

	static {
		if (getGuardBeans() != null) {
			setGuardBeans(new Bean[5]);
		}
	}

	public ParetoSelector(PositionInfo varPositionInfo,
			Breakdown varBreakdown, DataTable2 varDataTable, int varPrevIndex,
			RenderContext varRenderContext, boolean reverse) {
		super(varPositionInfo,varBreakdown,varDataTable,varPrevIndex,varRenderContext);
		this.intervals = varBreakdown.paretoIntervals;
		this.type = varBreakdown.paretoType;
		this.reverse = reverse;
	}

	@Override
	protected boolean areEqual(Stamp left, Stamp right) {
		throw new UnsupportedOperationException(); // not expected to be called
	}

	@Override
	protected boolean isGroupBreak(int i, Stamp value, Stamp next) {
		Bean[] beans = getGuardBeans();
		
		// Count blank values
		if (value.isUnset()) {
			count++;
			pendingCount = 0;
			return next==null;
		}
		
		// Busy values, in reverse order
		if ((type==2) && reverse) {
			StateFlags stateFlags = (StateFlags)value;
			if (stateFlags.isBusy()) {
				trueCount++;
				if ((next==null) || (next.isUnset())) {
					return true;
				} else {
					return false;
				}									
			}
		}
		
		// Empty values, in forward order
		if ((type==2) && !reverse) {
			StateFlags stateFlags = (StateFlags)value;
			if (stateFlags.isEmpty()) {
				trueCount++;
				if ((next==null) || (next.isUnset()) || !(((StateFlags)next).isEmpty())) {
					return true;
				} else {
					return false;
				}									
			}
		}
		
		// Lazily create the table
		if (delegate==null) {
			int validCount = values.size()-count;
			if (type==2) {
				double localTotal = 0;
				Stamp v = null;
				int localValidCount = 0;
				for (int j=i, n=values.size(); j<n; j++) {
					// With guard beans set, only the first value is considered
					if ((j>i) && (beans!=null)) break;
					v = values.get(j, v);
					if (v.isUnset()) continue;
					double wtf = v instanceof DoubleStamp ? ((DoubleStamp)v).value : ((LongStamp)v).ticks;
					if ((wtf<0) && reverse) continue;
					if ((wtf>0) && !reverse) continue;
					localTotal += wtf;
					localValidCount++;
				}
				delegate = new WeightedBucketTable(i, localValidCount, intervals, localTotal);
				if (beans!=null) {
					delegate = new PartitionedRanges(i, validCount, intervals);
				}
			}
			else {
				delegate = new PartitionedRanges(i, validCount, intervals);	
			}
		}
		
		// Delegate to determine the bucket of this value
		int bucket = delegate.recordValue(i,value);
		
		// Same bucket as the previous value, so no group boundary
		if ((lastIndex>=0) && (lastIndex==bucket)) {
			pendingCount = 0;
			return false; // don't update group boundary
		} 

		// Otherwise, remember the skipped buckets for addGroupBoundary
		pendingCount = bucket-lastIndex-1;
		lastIndex = bucket;
		return true;
		
	}

	@Override
	protected void addGroupBoundary(Stamp value, Stamp nextValue,
			List out, int[] outputSeqNo) {
		Bean[] beans = getGuardBeans();
		if (pendingCount==0) return;
		for (int i=0; i<pendingCount; i++) {
			int index = lastIndex-pendingCount+i;
			out.add(new IndexedResult(output, outputSeqNo[0]++, index));
			if (beans!=null) break;
		}
		pendingCount=0;
	}

	@Override
	public CellRenderer createCell(final DataTable2 view, final int viewColumnIndex) {
		return new GradientRenderer(view,viewColumnIndex,this);
	}

	@Override
	protected void doExecute() throws WrappedException {
		super.doExecute();
	}

	public static void setGuardBeans(Bean[] beans) {
		ParetoSelector.guardBeans = beans;
	}

	public static Bean[] getGuardBeans() {
		return guardBeans;
	}

}
