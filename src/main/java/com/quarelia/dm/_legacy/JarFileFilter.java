package com.quarelia.dm._legacy;

import com.quarelia.util.Locales;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the driver files out of a folder of JDBC drivers: the files whose name has the suffix that
 * {@link JdbcDriverSettings} expects of a single driver file.
 */
class JarFileFilter implements FileFilter {
	final JdbcDriverSettings owner;

	JarFileFilter(JdbcDriverSettings owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File f) {
		return f.isFile() && f.getName().toLowerCase(Locales.INVARIANT).endsWith(JdbcDriverSettings.stringTable3[2]);
	}
}
