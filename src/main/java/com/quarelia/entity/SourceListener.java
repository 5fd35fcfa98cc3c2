package com.quarelia.entity;

import com.quarelia.FeatureGuard;

/**
 * Prepares the text of a page template that the server serves: the server's custom text replacements are made in
 * it, where its licence allows them (as {@link AppBrandingSettings} takes them).
 */
public class SourceListener {

	/** Whether the page's assets and its resources are copied along with it (IndexPageBuilder's page options). */
	public final boolean copyAssets, copyResources;

	private SourceListener(boolean copyAssets, boolean copyResources) {
		this.copyAssets = copyAssets;
		this.copyResources = copyResources;
	}

	/** The listener of a page's sources that copies its assets and resources as asked. */
	public static SourceListener create(boolean copyAssets, boolean copyResources) {
		return new SourceListener(copyAssets, copyResources);
	}

	/**
	 * The text of a page template with the running server's custom text replacements made in it (see
	 * {@link #readSource}); as it stands while no server runs.
	 */
	public static String read(String text) {
		final com.quarelia.ent.omniserver.ServerContext server = com.quarelia.ent.omniserver.ServerContext.getActive();
		return server == null ? text : readSource(text, new ProjectSettings(server));
	}

	public static String readSource(String text, ProjectSettings settings) {
		if (FeatureGuard.isCompliantLicense()) {
			for (CustomTextReplacement replacement : settings.options.customTextReplacements) {
				text = text.replace(replacement.searchFor, replacement.replaceWith);
			}
		}
		return text;
	}

	/**
	 * The version of this build as a served page shows it: none where it is masked; else the version, with the
	 * branch it was built from where the full version is asked for and the branch is not hidden (as the report pages
	 * show it, SystemInfo2.getInfo2).
	 */
	public static String formatVersion(boolean masked, boolean full, boolean hideBranchName) {
		if (masked) {
			return "";
		}
		return full ? com.quarelia.pub.SystemInfo2.getInfo2(hideBranchName) : com.quarelia.util.BuildInfo.getVersion();
	}

	/**
	 * The part of the login page that lists the server's sign-in sources (with their assets and resources as asked):
	 * sign-in is a stand-in, so there is none.
	 */
	public static String render(boolean copyAssets, boolean copyResources) {
		return "";
	}
}
