/*
 * Gives projections over a pair of VariableList matrices their createSolver step. It finds which
 * variables differ between the incoming span and the current primary, then copies the span into
 * primary and secondary and refreshes. Finally it wraps the primary rows and both index sets in a
 * Chunk.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Streams2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractMatrixPair<MATRIX extends VariableList> extends Projection<MATRIX> {
	static {
		if (getSharedKey() == null) {
			setSharedKey("");
		}
	}

	public AbstractMatrixPair(MATRIX srcSlice, MATRIX dstSlice, Mode mode) {
		super(srcSlice, dstSlice, mode);
	}

	@Override
	public Chunk createSolver(BasePair<MATRIX> dstSpan) {
		// rs is taken from the incoming first matrix against the current primary, before primary
		// is overwritten.
		int[] rs = VariableList.findChanged(dstSpan.first.getVariables(), this.primary.getVariables());
		Set<Integer> rsSet = Arrays.stream(rs).boxed().collect(Collectors.toSet());

		var variables2 = Streams2.withIndex(this.primary.getVariables());
		// cs is searched only over primary entries whose withIndex key is not in rs, so the two
		// index sets come from different lists.
		var filteredVariables = variables2.filter(e -> !rsSet.contains(e.getKey()));
		var collectedVariables = filteredVariables.map(e -> e.getValue()).collect(Collectors.toCollection(ArrayList::new));
		int[] cs = VariableList.findChanged(collectedVariables, dstSpan.first.getVariables());

		String key = getSharedKey();
		// Both findChanged calls must run before these assigns, because they read the old primary
		// variables.
		this.primary.assign(dstSpan.first);
		this.secondary.assign(dstSpan.second);

		this.refresh();
		var rawRowSelection = new RowSelection(this.primary.getRows(), rs, cs);
		var chunk = new Chunk(rawRowSelection);
		if (key == null) {
			Bean.setStrings(new String[3]);
		}
		return chunk;
	}

	private static String sharedKey;
	public static void setSharedKey(String key) {
		sharedKey = key;
	}
	public static String getSharedKey() {
		return sharedKey;
	}
}
