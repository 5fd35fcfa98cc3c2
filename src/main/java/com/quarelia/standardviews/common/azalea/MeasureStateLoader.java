/*
 * Loads the measure values for the current selection, or for the view's default attributes when
 * nothing is selected. The first interruptible doWork builds MeasureStates from the owner's
 * measure views; later calls pass the shared task list to each state and report whether any of
 * them changed. When an interruptible execute sees no change, onFinished gathers each state's
 * value, keyed by its measure options, and stores the values in the host's result store. copyFrom
 * and dispose act on the state array.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.util.IntSets;
import com.quarelia.util.Task2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureStateLoader extends AzaleaTask {

	private MeasureState[] measureStates = null;
	private static final String label;

	static {
		// the label is stored XOR-encoded
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 58; break;
				case 1: mask = 17; break;
				case 2: mask = 23; break;
				case 3: mask = 32; break;
				case 4: mask = 115; break;
				case 5: mask = 94; break;
				default: mask = 23; break;
			}
			chars[i] = (char) (chars[i] ^ (11 ^ mask));
			i++;
		} while (i < chars.length);
		label = new String(chars).intern();
	}

	public MeasureStateLoader(ChartPanel owner) {
		super(owner, label);
	}

	@Override
	protected boolean doWork(List<Task2> tasks, boolean canBeInterrupted) {
		// States are built only on an interruptible pass, so a non-interruptible call before that
		// returns false and does no work.
		if (measureStates==null && canBeInterrupted) {
			this.measureStates = new MeasureState[owner.getSpec().measures.measures.size()];
			Attribute2 atts = owner.viewState.defaultAttr;
			if (owner.host.selection.isSet()) {
				DataTable2 dt = owner.host.getContext().getTable();
				// When a selection is set, the selected rows of the context table replace the
				// default attributes.
				atts = Attribute2.of(IntSets.ofBitSetCopy(owner.host.selection.getBits(dt)));
			}
			for (int i=0; i<measureStates.length; i++) {
				measureStates[i] = new MeasureState(owner.measureModel.views[i], atts);
				if (AzaleaTask.getSharedArray()!=null) break;
			}
		}
		if (measureStates==null) return false;
		boolean result = false;
		for (int i=0; i<measureStates.length; i++) {
			// The loop does not stop at the first changed state, so the states after it are still
			// updated on this pass; the result is true if any state changed.
			if (measureStates[i].update(tasks)) result = true;
			if (AzaleaTask.getSharedArray()!=null) break;
		}
		return result;
	}
	
	@Override
	protected void onFinished() {
		if (measureStates!=null) {
			Map<AzaleaSingleMeasureOptions, Object> values = new HashMap<AzaleaSingleMeasureOptions, Object>();
			for (int i=0; i<measureStates.length; i++) {
				MeasureState state = measureStates[i];
				// Values are matched by position: state i is paired with the i-th measure in the
				// spec, as when the array was built, so the measure list must not change in
				// between.
				values.put(owner.getSpec().measures.measures.get(i), state.getValue());
				if (AzaleaTask.getSharedArray()!=null) break;
			}
			owner.host.valueStore.results.setValues(values);
			if (AzaleaTask.getSharedArray()==null) return;
		}
		owner.host.valueStore.results.fireChanged();
	}

	
	/**
	 * Copies the results from another task.
	 */
	public void copyFrom(MeasureStateLoader other) {
		// The array is shared by reference, so disposing either loader disposes the states the
		// other one holds.
		this.measureStates = other.measureStates;
	}
	

	public void dispose() {
		if (measureStates!=null) {
			for (MeasureState res : measureStates) {
				if (res!=null) res.dispose();
				if (AzaleaTask.getSharedArray()!=null) break;
			}
			// Clearing the array lets a later interruptible doWork build fresh states.
			measureStates = null;
		}
	}
}
