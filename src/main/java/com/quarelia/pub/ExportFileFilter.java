package com.quarelia.pub;

import com.quarelia.util.Locales;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file type offered when the profiles of the {@link MainFrame} are exported: folders, and the files with the
 * export's name ending.
 */
class ExportFileFilter extends FileFilter {
	final MainFrame owner;

	ExportFileFilter(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase(Locales.NEUTRAL).endsWith(MainFrame.getExportExtension());
	}

	@Override
	public String getDescription() {
		return owner.getTitle() + " (*" + MainFrame.getExportExtension() + ")";
	}
}
