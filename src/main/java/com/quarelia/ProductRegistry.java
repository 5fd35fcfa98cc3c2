package com.quarelia;

import com.quarelia.pub.LicenceGuard;

/**
 * The registry of the program's file types under the name that the file actions use; its members are those
 * of {@link FileExtensions}.
 */
public class ProductRegistry extends FileExtensions {

	/**
	 * The file type that stands for files of any type: the registry's catch-all filter ({@link FileExtensions#unknown}),
	 * offered where a user may bring any file.
	 */
	public static final NameFilter3 byo = unknown;

	/**
	 * The program's own document type: its project files ({@link FileExtensions#core}, the type that the project's
	 * save and batch actions work on).
	 */
	public static final NameFilter3 primary = core;

	/** The default file types, which a file action opens (as {@link FileExtensions#listAvailable()}). */
	public static java.util.List<NameFilter3> basic() {
		return listAvailable();
	}

	/** The file type registered under the source type's name, or null. */
	public static NameFilter3 forSourceType(String sourceType) {
		return findByName(sourceType);
	}

	/** The file type, among those the licence allows, whose name pattern the URL (its file name) matches; or null. */
	public static NameFilter3 forUrl(String url) {
		return find(url, false, LicenceGuard.instance);
	}

	/** Whether the export options that need a signed-in user are available under the session: only when a user signed in to it. */
	public static boolean isAvailableFor(UserSession session) {
		return session != null && session.isAuthenticated();
	}

	/** The file types allowed under the licence the table is worked on under ({@link FileExtensions#listFor(LicenceGuard)}). */
	public static java.util.List<NameFilter3> listFor(DataTable2 context) {
		return listFor(context.getLicenceGuard());
	}

	/** The optional file types allowed under the licence the table is worked on under ({@link FileExtensions#listOptional(LicenceGuard)}). */
	public static java.util.List<NameFilter3> listOptional(DataTable2 context) {
		return listOptional(context.getLicenceGuard());
	}

	/** The file types that an export's template may have: the default file types ({@link #basic()}). */
	public static java.util.List<TemplateFileType> getTemplateFileTypes() {
		final java.util.List<TemplateFileType> types = new java.util.ArrayList<TemplateFileType>();
		for (NameFilter3 type : basic()) {
			types.add(new TemplateFileType(type));
		}
		return types;
	}
}
