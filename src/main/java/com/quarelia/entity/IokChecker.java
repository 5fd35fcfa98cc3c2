package com.quarelia.entity;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;

/**
 * Checks a legacy model file (IOK) for its upgrade to a project file (IOX) and upgrades it, as the batch upgrade
 * action does: the conversion of {@link IokProjectConverter} under the action's names.
 */
public class IokChecker extends IokProjectConverter {

	public IokChecker(final Resource iok) {
		super(iok);
	}

	/** The project file that the legacy model file is upgraded to (see {@link #targetFor(Resource)}). */
	public static Resource getIoxResource(final Resource iok) {
		return targetFor(iok);
	}

	/** Whether the file can be upgraded: nothing stops its conversion. */
	public boolean canUpgrade() {
		return isConvertible();
	}

	/**
	 * Upgrades the file (with {@code dryRun} the conversion is only made, nothing is written) and answers the path of
	 * the project file.
	 */
	public String upgrade(final boolean dryRun) throws Exception {
		convert(dryRun);
		return getTarget().getPath();
	}

	/** Why the file can't be upgraded: the reader's message, where it failed, and the paths of the files that stop it. */
	public List<String> getErrors() {
		final List<String> errors = new ArrayList<String>();
		if (getFailure() != null) {
			errors.add(getFailure());
		}
		for (final Resource blocking : getBlockingResources()) {
			errors.add(blocking.getPath());
		}
		return errors;
	}
}
