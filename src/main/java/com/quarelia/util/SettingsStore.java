/*
 * Keeps settings in a Properties object backed by three sibling files: a current file, a backup
 * and a temporary file. The constructor loads the current file and falls back to the backup when
 * loading fails. save() writes the temporary file before rotating it into place. Typed getters and
 * setters store longs, indexed ints and colors in base 36 under the caller's key plus a fixed
 * suffix. isOutdated() drops a key's entries once a reference file or resource is newer than the
 * timestamp stored for it.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import com.quarelia.util.res.Resource;

class SettingsStore {
	private final Resource primaryResource;
	private final Resource secondaryResource;
	private final Resource tertiaryResource;
	private final File primaryFile;
	private final File secondaryFile;
	private final File tertiaryFile;
	private Properties properties = null;

	/**
	 * The backup and temporary resources share the current file's parent, base name and extension,
	 * and differ only by an inserted suffix.
	 */
	SettingsStore(final Resource root, final String relativePath) {
		this.primaryResource = root.resolve(relativePath + KEYS[7]);
		this.secondaryResource = this.primaryResource.getParent().getChild(this.primaryResource.getBaseName() + KEYS[5] + this.primaryResource.getExtension());
		this.tertiaryResource = this.primaryResource.getParent().getChild(this.primaryResource.getBaseName() + KEYS[3] + this.primaryResource.getExtension());
		this.primaryFile = this.primaryResource.toFile();
		this.secondaryFile = this.secondaryResource.toFile();
		this.tertiaryFile = this.tertiaryResource.toFile();

		// The backup is read only when the current file exists but fails to load; if the current
		// file is missing, the store starts empty without consulting the backup.
		if (this.primaryFile.exists()) {
			try {
				this.properties = this.primaryResource.loadProperties();
			} catch (Exception x) {
				// fall back to the backup copy
				try {
					if (this.secondaryFile.exists()) {
						this.properties = this.secondaryResource.loadProperties();
					}
				} catch (Exception xx) {
					xx.printStackTrace();
				}
			}
		}

		if (this.properties == null) {
			this.properties = new Properties();
		}
	}

	void save() {
		// An empty store is never written, so clearing every setting leaves the files on disk as
		// they were.
		if (this.properties != null && !this.properties.isEmpty()) {
			// write to the temporary file, then rotate: current -> backup, temporary -> current
			try {
				// Order matters here: the current file is renamed away only after the temporary
				// file has been fully written, and the old current file becomes the new backup.
				this.tertiaryResource.storeProperties(this.properties, false, null);
				if (this.secondaryFile.exists()) {
					this.secondaryFile.delete();
				}
				this.primaryFile.renameTo(this.secondaryFile);
				this.tertiaryFile.renameTo(this.primaryFile);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}

	/**
	 * A missing or unparseable timestamp reads as Long.MAX_VALUE, so it never counts as outdated;
	 * otherwise the result is whether removeEntries actually removed anything.
	 */
	public boolean isOutdated(final String key, final Object referenceObject) {
		final long lastModified = this.getLong(key);
		return (lastModified < timestampOf(referenceObject)) ? this.removeEntries(key) : false;
	}

	/**
	 * referenceObject must be a File or a Resource; anything else fails the cast with
	 * ClassCastException.
	 */
	public static long timestampOf(final Object referenceObject) {
		return referenceObject instanceof File ? ((File) referenceObject).lastModified() : ((Resource) referenceObject).lastModified();
	}

	public long getLong(final String key) {
		final String value = this.properties.getProperty(key + KEYS[12]);
		if (value == null) {
			return Long.MAX_VALUE;
		}
		try {
			// Values are read in base 36 (Character.MAX_RADIX): a stored "rs" reads as 27*36+28 =
			// 1000.
			return Long.parseLong(value, Character.MAX_RADIX);
		} catch (NumberFormatException x) {
			return Long.MAX_VALUE;
		}
	}

	public void setLong(final String key, final long value) {
		this.properties.setProperty(key + KEYS[6], Long.toString(value, Character.MAX_RADIX));
	}

	public Dimension getDimension(final String key) {
		final String value = this.properties.getProperty(key + KEYS[1]);
		if (value == null) {
			return null;
		}
		final int pos = value.indexOf("");
		if (pos < 0) {
			return null;
		}
		try {
			return new Dimension(Integer.parseInt(value.substring(0, pos)), Integer.parseInt(value.substring(pos + 1)));
		} catch (NumberFormatException x) {
			return null;
		}
	}

	public void setDimension(final String key, final int x, final int y) {
		this.properties.setProperty(key + KEYS[10], x + "" + y);
	}

	/**
	 * Both indices are written into the property key itself, so each cell is a separate property,
	 * and removeEntries later finds these cells by prefix.
	 */
	public void setIndexedInt(final String key, final int x, final int y, final int value) {
		this.properties.setProperty(key + KEYS[11] + x + "" + y, Integer.toString(value, Character.MAX_RADIX));
	}

	public int getIndexedInt(final String key, final int x, final int y) {
		final String value = this.properties.getProperty(key + KEYS[9] + x + "" + y);
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value, Character.MAX_RADIX);
		} catch (NumberFormatException x2) {
			return -1;
		}
	}

	public void setColor(final String key, final Color color) {
		this.storeColor(key + KEYS[4], color);
	}

	public Color getColor(final String key) {
		return this.parseColor(key + KEYS[2]);
	}

	private void storeColor(final String key, final Color value) {
		if (value == null) {
			this.properties.remove(key);
		} else {
			// getRGB includes alpha, so opaque colors are negative and are stored with a leading
			// minus; new Color(int) ignores alpha on reading and always yields an opaque color.
			this.properties.setProperty(key, Integer.toString(value.getRGB(), Character.MAX_RADIX));
		}
	}

	private Color parseColor(final String key) {
		final String value = this.properties.getProperty(key);
		if (value == null) {
			return null;
		} else {
			try {
				return new Color(Integer.parseInt(value, Character.MAX_RADIX));
			} catch (NumberFormatException x) {
				return null;
			}
		}
	}

	public void setLegacyColor(final String key, final Color color) {
		this.storeColor(key + KEYS[0], color);
	}

	public Color getLegacyColor(final String key) {
		return this.parseColor(key + KEYS[8]);
	}

	/**
	 * Removes the entry under setLong's suffix, the entry under getDimension's suffix and every
	 * key that starts with the setIndexedInt prefix. Removal goes through the key-set iterator so
	 * the map can be changed while it is being iterated.
	 */
	private boolean removeEntries(final String key) {
		Object value = this.properties.remove(key + KEYS[6]);
		final Object value2 = this.properties.remove(key + KEYS[1]);
		value = value != null ? value : value2;
		boolean removed = false;
		final String prefix = key + KEYS[11];
		for (final Iterator i = this.properties.keySet().iterator(); i.hasNext();) {
			if (((String) i.next()).startsWith(prefix)) {
				i.remove();
				removed = true;
			}
		}
		return removed || value != null;
	}
	private final static String KEYS[] = new String[13];
	static {
		int t = 0;
		String d = "";
		int u = d.length();
		char n = '\t';
		int p = -1;
		int b = 49;
		int r = -1;
		if (d.length() != 0) while (true) {
			p++;
			String s = d.substring(p, p + n);
			char[] c = s.toCharArray();
			int o = c.length;
			int l = 0;
			do {
				int k;
				switch(l % 7){
					case 0:	k = 94;	break;
					case 1:	k = 62;	break;
					case 2:	k = 8;	break;
					case 3:	k = 116;	break;
					case 4:	k = 109;	break;
					case 5:	k = 39;	break;
					default:	k = 6;	break;
				}
				c[l] = (char)(c[l] ^ (b ^ k));
				l++;
			} while (l < o);
			s = new String(c).intern();
			KEYS[t++] = s;
			p += n;
			if (p < u) {
				n = d.charAt(p);
			} else if (r == 0) {
				break;
			} else {
				// continue with the second encoded table
				d = "";
				u = d.length();
				n = '\007';
				p = -1;
				b = 120;
				r = 0;
			}
		}
	}
}
