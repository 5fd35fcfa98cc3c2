package com.quarelia.dm._legacy;

import java.io.File;
import java.util.Date;

/**
 * The columns that a file scan gives every file it finds: its path (from the scan's root folder, or absolute when
 * the search asks for absolute paths), which identifies the row; its name, the label of the row; its size, the
 * value shown for it; the time it was last changed; and the link that opens it.
 */
public class PathSettings extends ColumnDef {

	/** Whether the paths are absolute rather than relative to the scan's root folder. */
	public final boolean absolutePaths;

	public final ColumnSpec idSpec;
	public final ColumnSpec labelSpec;
	public final ColumnSpec valueSpec;
	public final ColumnSpec secondarySpec;
	public final ColumnSpec linkSpec;

	public PathSettings(final boolean absolutePaths) {
		super("File");
		this.absolutePaths = absolutePaths;
		this.idSpec = new ColumnSpec(this, "file.path", "Path", "Path", null, String.class, 1, false, false, false, ColumnSpec.DEFAULT, null, false);
		this.labelSpec = new ColumnSpec(this, "file.name", "Name", "Name", null, String.class, 2, false, false, false, ColumnSpec.DEFAULT, null, false);
		this.valueSpec = new ColumnSpec(this, "file.size", "Size", "Size", null, Long.class, 3, false, false, false, ColumnSpec.DEFAULT, null, false);
		this.secondarySpec = new ColumnSpec(this, "file.modified", "Modified", "Modified", null, Date.class, 4, false, false, false, ColumnSpec.DEFAULT, null, false);
		this.linkSpec = new ColumnSpec(this, "file.link", "Link", "Link", null, String.class, 5, false, false, false, ColumnSpec.DEFAULT, null, false);
	}

	@Override
	public void apply(final FileResourceHolder file, final DocumentContext info) {
		final File f = file.resource.getFile();
		if (f == null) {
			return;
		}
		info.putValue(file, idSpec, pathOf(f, info), false);
		info.putValue(file, labelSpec, f.getName(), false);
		info.putValue(file, valueSpec, Long.valueOf(f.length()), false);
		info.putValue(file, secondarySpec, new Date(f.lastModified()), false);
		info.putValue(file, linkSpec, f.toURI().toString(), false);
	}

	private String pathOf(final File f, final DocumentContext info) {
		final File root = info.resource == null ? null : info.resource.getFile();
		if (absolutePaths || root == null) {
			return f.getAbsolutePath();
		}
		final String rootPath = root.getAbsolutePath();
		final String path = f.getAbsolutePath();
		if (path.startsWith(rootPath + File.separator)) {
			return path.substring(rootPath.length() + 1);
		}
		return path;
	}
}
