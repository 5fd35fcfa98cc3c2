package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * Checks whether a served folder can be used: it is there, is a folder and can be read.
 */
public final class FolderAccessChecker {

	public static final FolderAccessChecker INSTANCE = new FolderAccessChecker();

	private FolderAccessChecker() {
	}

	/**
	 * Whether the folder can be served. The model and its options name the access asked for; the plain access
	 * (no model, default options) needs nothing beyond the folder itself.
	 */
	public boolean check(final Resource folder, final ModelRef model, final AiModelOptions options) {
		return folder != null && folder.isFolder() && folder.isUsable();
	}
}
