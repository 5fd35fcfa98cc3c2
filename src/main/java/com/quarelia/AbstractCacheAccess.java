/*
 * Declares the operations one implementation must supply for workflows, blocks, bookmarks, filters
 * and exports, reached through the static instance field. It also keeps a static state value that
 * getDelay reads. The state starts at 39 from the static initializer and setState can replace it
 * at any time.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockSettings;
import com.quarelia.datamodel.Workflow;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.util.ThrowingRunnable2;
import java.io.IOException;
import java.util.List;
import java.util.SortedMap;

@SubTypes({ BlockEntry.class, ConnectionContext.class, BlockResult.class,
		BlockBookmark.class, DetailLevel.class, BlockBookmarkMeta.class,
		Visibility.class })
public abstract class AbstractCacheAccess {

	// Holds the implementation that callers use; it stays null until something assigns it, so any
	// call through it before then throws NullPointerException.
	public static AbstractCacheAccess instance = null;
	private static int state = 0;
	// This private field is never written in this class, so getFlag always returns the int default
	// of 0.
	private static int flag;

	static {
		// Runs once when the class is initialized, so getState returns 39 until setState replaces
		// it.
		setState(39);
	}

	public abstract ReflectiveBean findRestService(ReportStore workflow);

	public abstract Object combine(Object left, Object right);

	public abstract boolean isCompatible(Object source);

	public abstract AbstractValueHandler<Workflow> getDatasets();

	public abstract SortedMap<Integer, ReportInputMetadata> getColumnsByIndex(
			Workflow workflow, String resourceName);

	public abstract Output2 getQueryInfo(ReportStore workflow);

	public abstract boolean canApply(BlockBookmark def,
			BlockBookmarkMeta info, DetailLevel type, Visibility filtersState,
			AccessContext access);

	public abstract boolean isFieldVisible(
			Block field);

	public abstract boolean isFieldHidden(
			Block field);

	public abstract boolean isValidName(String selector);

	public abstract BlockResult loadResource(
			Workflow workflow, String def, ConnectionContext ctxt)
					throws IOException;

	public abstract void applyFilter(BlockEntry filter, Block field,
			BlockSettings vm);

	public abstract void applyLabel(BlockEntry entry, String label);

	public abstract <E extends Exception> void runWithCallback(
			ConnectionContext ctxt, String label, ThrowingRunnable2<E> delegate)
					throws E;

	protected abstract PairMatcher buildQuery(Block<?> field);

	public abstract void updateFields(List<Block<?>> blocks);

	public abstract void populate(ReportStore store);

	/** What an archive of the named page of the workflow carries from the project's data (ArchiveExporter). */
	public abstract ExportManifest resolve(Workflow workflow, String pageName, Project project) throws IOException;

	public static void setState(int state) {
		AbstractCacheAccess.state = state;
	}

	public static int getState() {
		return state;
	}

	public static int getFlag() {
		return flag;
	}

	// Returns 120 only while the state is exactly 0, and 0 for every other value; with the initial
	// 39 it returns 0 until setState(0) is called.
	public static int getDelay() {
		if (getState() == 0) {
			return 120;
		}
		return 0;
	}
}
