package com.quarelia.dm;

import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.ExecutableId;
import com.quarelia.datamodel.InstallationSet;
import com.quarelia.datamodel.PairNode;

import java.util.ArrayList;

/**
 * The R installations that the R statistics can run with ({@link ExecutableChoicesService}): those known here, which
 * is the one chosen for the R statistics ({@link BlockOperation#R_CONFIG}), where one is chosen.
 */
public class ExecutableRegistry {

	public static final ExecutableRegistry shared = new ExecutableRegistry();

	private ExecutableRegistry() {
	}

	/** The known installations, as they stand now. */
	public Entries getEntries() {
		return new Entries(BlockOperation.R_CONFIG.getEntry());
	}

	/** A list of installations with the one chosen among them. */
	public static class Entries extends ArrayList<PairNode> {

		private static final long serialVersionUID = 1L;

		private final PairNode selected;

		Entries(PairNode selected) {
			this.selected = selected;
			if (selected != null) {
				add(selected);
			}
		}

		/** The chosen installation; null where none is chosen. */
		public PairNode getSelected() {
			return selected;
		}

		/** The installation that best serves the given version (as InstallationSet.findBest picks); null for none. */
		public PairNode lookup(ExecutableId id) {
			return new InstallationSet<>(this).findBest(id);
		}
	}
}
