package com.quarelia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.prefs.BackingStoreException;

/**
 * A store of text values by key, held in memory and kept in one file in
 * properties format. Changes are written by {@link #save()}, by
 * {@link #update(Consumer)} and on {@link #close()}.
 */
public class FileStore {

	private final File file;
	private final Map<String, String> values = new TreeMap<String, String>();
	private boolean modified;

	/**
	 * Open the store in the given file of the directory, reading what it holds.
	 */
	public FileStore(File dir, String fileName) {
		this.file = new File(dir, fileName);
		if (file.isFile()) {
			final Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("can't read " + file, e);
			}
			for (String key : p.stringPropertyNames()) {
				values.put(key, p.getProperty(key));
			}
		}
	}

	public File getFile() {
		return file;
	}

	public synchronized String get(String key, String defaultValue) {
		final String v = values.get(key);
		return v == null ? defaultValue : v;
	}

	public synchronized void put(String key, String value) {
		set(key, value);
	}

	/**
	 * Set a value; a null value removes the key.
	 */
	public synchronized void set(String key, String value) {
		final String old = value == null ? values.remove(key) : values.put(key, value);
		if (old == null ? value != null : !old.equals(value)) {
			modified = true;
		}
	}

	public synchronized void remove(String key) {
		set(key, null);
	}

	/**
	 * A copy of all the values.
	 */
	public synchronized Map<String, String> getAll() {
		return new TreeMap<String, String>(values);
	}

	/**
	 * Set all the given values and save.
	 */
	public synchronized void putAll(Map<String, String> newValues) throws BackingStoreException {
		for (Map.Entry<String, String> e : newValues.entrySet()) {
			set(e.getKey(), e.getValue());
		}
		save();
	}

	/**
	 * Change the values in one step and save them.
	 */
	public synchronized void update(Consumer<Map<String, String>> change) {
		final Map<String, String> copy = new TreeMap<String, String>(values);
		change.accept(copy);
		if (!copy.equals(values)) {
			values.clear();
			values.putAll(copy);
			modified = true;
		}
		try {
			save();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Write the values to the file, where they changed.
	 */
	public synchronized void save() throws BackingStoreException {
		if (!modified) {
			return;
		}
		final Properties p = new Properties();
		p.putAll(values);
		final File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new BackingStoreException("can't create " + dir);
		}
		final File temp = new File(file.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(temp)) {
			p.store(out, null);
		} catch (IOException e) {
			throw new BackingStoreException(e);
		}
		if (!temp.renameTo(file)) {
			file.delete();
			if (!temp.renameTo(file)) {
				throw new BackingStoreException("can't write " + file);
			}
		}
		modified = false;
	}

	/**
	 * Save what changed; failures are reported on the error stream.
	 */
	public synchronized void close() {
		try {
			save();
		} catch (BackingStoreException e) {
			System.err.println(e.getMessage());
		}
	}
}
