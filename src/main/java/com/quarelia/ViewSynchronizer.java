/*
 * Copies, merges and refreshes drawing schemas and their block data, with a copy strategy and a
 * merge strategy choosing what a schema merge keeps. copyAndPrepare and copyTree make filtered
 * copies, and mergeInto moves a new drawing's schema and data into an old one and returns the
 * event to fire. diff and refresh work on existing drawings. Each path rebuilds schemas through
 * resetTree or computeDiff and binds data under the ITEM_L data key.
 */
package com.quarelia;

import java.util.Set;

import com.quarelia.bean.Bean;

public class ViewSynchronizer {

	public static final Filter3 copyStrategy = new VisibilityChecker();

	/**
	 * Used by computeDiff in place of copyStrategy when copy mode is off.
	 */
	private static final Filter3 mergeStrategy = new QueryFilterEvaluator();

	public static DataTable2 copyAndPrepare(final DataTable2 source) {
		final DataTable2 copy = ArrayFactory.copy(source, copyStrategy);
		
		// The schema is cleared and refilled from its own snapshot through copyStrategy, so only
		// what that filter keeps remains.
		DefaultValue schema1 = copy.getSchema().snapshot();
		copy.getSchema().clear();
		copy.getSchema().merge(schema1, true, copyStrategy, false, null);
		
		
		final DataKey key = ItemRegistry4.ITEM_L.dataKey;
		final BlockSource data1 = copy.getBlockSource();
		// The copy's block source is bound under the ITEM_L key before it is validated.
		TypeRegistry2.mapType.setTable(copy, key, data1);
		data1.validate();
		
		Constants.UPDATER.apply(copy, true);
		
		return copy;
	}

	public static DefaultValue copyTree(final DefaultValue tree) {
		final DefaultValue copy = tree.filteredCopy(copyStrategy);
		resetTree(copy);
		
		return copy;
	}

	public static ChangeEvent2 mergeInto(final ChangeEvent2 change, final ChangeSet oldDrawing, final DataTable2 newDrawing, final boolean copyMode, final boolean virtual) {
		final CommandHistory initialActionHistory = oldDrawing.getHistory();
		final DataKey key = ItemRegistry4.ITEM_L.dataKey;
		final boolean ts1 = Action4.isEnabled();
		final BlockSource oldData = oldDrawing.getBlockSource();
		BlockSource entries = oldData.copy();
		// Merges the new schema into the old drawing's schema itself; a null or empty result adds
		// no matchers.
		final MatcherSet diff = computeDiff(copyMode, oldDrawing.getSchema(), newDrawing.getSchema());
		ChangeEvent2 toFires = change;
		if ((diff != null) && !diff.isEmpty6()) {
			// An event is created here only when there are matchers to add and none was passed in.
			toFires = (toFires == null) ? ChangeEvent2.createDefault(oldDrawing) : toFires;
			toFires.addMatchers(diff);
		}

		final ChangeEvent2 fired = TypeRegistry2.mapType.bindTable(oldDrawing, key, oldData, toFires);

		final BlockSource newData = TypeRegistry2.mapType.peekTable(newDrawing, key);
		
		// When binding returns no event, a fresh one from the old drawing to itself carries the
		// data replacement.
		final ChangeEvent2 schemaChanged = (fired != null) ? fired : ChangeEvent2.create(oldDrawing, oldDrawing);
		oldData.replaceWith(newData, schemaChanged);

		final ChangeEvent2 markerEvent = (schemaChanged != null) ? schemaChanged : ChangeEvent2.createDefault(oldDrawing);
		markerEvent.addChange(FilterFlags.DATA_REPLACED, null, key);
		
		// entries was copied from the old data before the replace, so different contents add
		// DATA_CHANGED on top of DATA_REPLACED.
		if(!oldData.getContents().equals(entries.getContents())) {
			markerEvent.addChange(Constants.DATA_CHANGED, null, key);
		}

		final CommandHistory finalActionHistory = oldDrawing.getHistory();
		// If the drawing's history object was swapped during these steps, the new one is
		// committed, the original is put back and the new one's entries are merged into it,
		// leaving a single history on the drawing.
		if (finalActionHistory != initialActionHistory) {
			finalActionHistory.commit();
			oldDrawing.setHistory(initialActionHistory);
			initialActionHistory.mergeFrom(finalActionHistory);
		}

		if (!ts1) {
			Bean.checkNames(new String[1]);
		}

		return markerEvent;
	}

	public static MatcherSet diff(final ChangeSet oldDrawing, final DataTable2 newDrawing, final boolean copyMode) {
		final DefaultValue schema1 = oldDrawing.getSchema().snapshot();
		final DefaultValue schema2 = newDrawing.getSchema().snapshot();
		resetTree(schema2);

		return computeDiff(copyMode, schema1, schema2);
	}

	private static MatcherSet computeDiff(final boolean copyMode, final DefaultValue schema1, final DefaultValue schema2) {
		MatcherSet diff = null;
		// The same schema instance gives no diff and a null result, which mergeInto treats as
		// nothing to add.
		if (schema1 != schema2) {
			// The snapshot is taken before merging so that diffTo can compare the schema before
			// and after.
			DefaultValue initialListener = schema1.snapshot();

			final Filter3 filter = copyMode ? copyStrategy : mergeStrategy;

			ColourChangeListener targetListener = new ColourChangeListener();
			schema1.addListener(filter);
			schema2.addListener(targetListener);

			schema1.merge(schema2, true, filter, false, null);

			if (copyMode) {
				schema1.addListener(targetListener);
			}

			diff = initialListener.diffTo(schema1, (MatcherSet) null);
		}
		return diff;
	}

	public static void refresh(final ChangeSet target) {
		final BlockSource oldData = target.getBlockSource();

		resetTree(target.getSchema());

		final DataKey key = ItemRegistry4.ITEM_L.dataKey;
		// The data is invalidated before it is bound to the target again under the ITEM_L key.
		oldData.invalidate();
		TypeRegistry2.mapType.setTable(target, key, oldData);
	}

	public static void resetTree(final DefaultValue schema) {
		// The filtered copy is taken before clear, because the merge below refills the schema from
		// it.
		final DefaultValue copy = schema.filteredCopy(copyStrategy);

		final boolean testMode = Action4.isEnabled();
		DefaultValue targetTree = copy;

		schema.clear();

		schema.merge(targetTree, true, copyStrategy, false, null);

		// Outside test mode both loops break after one pass, so only the first key of the first
		// aggregator is checked for Refreshable4; in test mode every key is visited.
		for (final Aggregator pool : schema.getAggregators()) {
			final Set<NodeRef> filters = (Set<NodeRef>) pool.getKeys();
			for (final NodeRef filter : filters) {
				final Object intent = pool.getValue(filter);
				if (intent instanceof Refreshable4) {
					((Refreshable4) intent).refresh();
				}

				if (!testMode) {
					break;
				}
			}
			if (!testMode) {
				break;
			}
		}
	}
}
