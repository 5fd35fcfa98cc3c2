/*
 * Listens for ProjectPair items and, when one carries a resource, compares its before and after
 * ProjectModel3 and, on a detected change, updates the stored project so every block's options
 * point at that resource. The connection context must be obtained first; if no project is found,
 * nothing happens.
 */
package com.quarelia.entity;

import com.quarelia.ConnectionContext;
import com.quarelia.ItemRegistry3;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectPair;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.ent.FileLocationChangeDetector;
import com.quarelia.datamodel.Block;
import com.quarelia.util.res.Resource;

class BlockOptionsApplier {

	static void register() {
		ItemRegistry3.INSTANCE.addTypedListener(ProjectPair.class, BlockOptionsApplier::applyOptions);
	}
	
	private static void applyOptions(ProjectPair pair) {
		Resource r = pair.getItem().getResource();
		// Without a resource there is nothing to apply, so the event is ignored.
		if (r == null) return;
		ConnectionContext store;
		try {
			store = pair.getConnectionContext();
		} catch (ProjectNotFoundException ex) {
			// A missing project is treated as nothing to update and is not rethrown.
			return;
		}
		if (hasChanges((ProjectModel3) pair.getBefore(), (ProjectModel3) pair.getAfter())) {
			store.update(project -> applyBlockOptions(r, project));
		}
	}
	
	private static boolean hasChanges(ProjectModel3 before, ProjectModel3 after) {
		// A one-element array lets the detector set a flag that this method reads back after the
		// walk.
		boolean[] changed = new boolean[] { false };
		ObjectWalker.walk(after, before, new FileLocationChangeDetector(changed));
		return changed[0];
	}
	
	private static void applyBlockOptions(Resource r, ProjectModel3 project) {
		for (Block b : project.workflow.blocks) {
			// Blocks without options are skipped; each other block gets the same resource
			// instance.
			if (b.options != null) {
				b.options.setResource(r);
			}
		}
	}
	
}
