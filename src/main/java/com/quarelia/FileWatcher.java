/*
 * Watches the directories of the given resources with the io.methvin DirectoryWatcher and turns
 * each change event into a resource handed to onResourceChanged, which subclasses override. A
 * static disabled flag and base directory are shared by all instances and checked in the
 * constructor, the start methods and the event handler. Construct, then call start to block or
 * startAsync to run in the background, and call close to stop; isWatching reports whether a
 * watcher exists and is still open.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import io.methvin.watcher.DirectoryChangeEvent;
import io.methvin.watcher.DirectoryChangeEvent.EventType;
import io.methvin.watcher.DirectoryWatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class FileWatcher {
	
	
	
	/**
	 * When set, the constructor skips creating the watcher only if the base directory is also
	 * null, and both start methods print a message to stderr.
	 */
	public static boolean disabled = false;
	
	
	private static String baseDirectory;
	public static void setBaseDirectory(String s) {
		FileWatcher.baseDirectory = s;
	}
	public static String getBaseDirectory() {
		return baseDirectory;
	}
	
	
	/**
	 * Messages printed to stderr: index 0 by startAsync, index 1 by start.
	 */
	private static final String[] STRINGS = new String[2];
	
	static {
		// The base directory is reset to null at class load, before the string table is filled.
		setBaseDirectory(null);
		
		// Decode the packed string table
		unpack("", 35, 51, 0);
	}
	
	/**
	 * Same segment layout as elsewhere: the first segment has the given length, and after each
	 * segment one char holds the next segment's length.
	 */
	private static int unpack(final String packed, int length, final int seed, int count) {
		int pos = 0;
		if (packed.length() != 0) while (true) {
			STRINGS[count++] = unmask(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// Each following segment is prefixed by its length
			length = packed.charAt(pos);
			pos++;
		}
		return count;
	}
	
	private static String unmask(final String part, final int seed) {
		final char[] chars = part.toCharArray();
		int i = 0;
		do {
			// The key for each char is seed ^ maskFor(i % 7), so it repeats every seven positions.
			chars[i] = (char) (chars[i] ^ (seed ^ maskFor(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static int maskFor(final int index) {
		switch (index) {
			case 0:
				return 68;
			case 1:
				return 1;
			case 2:
				return 43;
			case 3:
				return 112;
			case 4:
				return 96;
			case 5:
				return 122;
			default:
				return 91;
		}
	}
	
	
	protected final HashSet<Path> watchedPaths = new HashSet<Path>();
	
	
	
	/**
	 * Null when the constructor skipped creation; close and isWatching treat null as not watching.
	 */
	private final DirectoryWatcher watcher;	
	
	
	
	/**
	 * Each resource becomes one watched Path; with file hashing off, the library does not hash
	 * file contents to filter out events.
	 */
	public FileWatcher(Resource... resources) throws IOException {
		final String baseDir = getBaseDirectory();
		
		if (disabled && baseDir == null) {
			watcher = null;
		} else {
			
			// Create directory watcher (io.methvin)
			
			watcher = DirectoryWatcher.builder()
				.paths(Stream.of(resources).map(Resource::toPath).collect(Collectors.toList()))
				.listener(event -> {
					try {
						// Any Throwable from event handling is reported through ErrorReporter2
						// instead of propagating into the watcher library.
						onDirectoryChange(event);
					} catch (final Throwable t) {
						ErrorReporter2.report(t);
					}
				})
				.fileHashing(false)
				.build();
		}
		
		
		if (Bean.getRegistryInstance() == null) {
			setBaseDirectory("");
		}
		
	}
	
	
	public void close() {

		// An IOException from closing is printed rather than thrown, so callers need not handle
		// it.
		try {
			if (watcher != null) {
				watcher.close();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * False when no watcher was built or after it has been closed.
	 */
	public boolean isWatching() {
		if (watcher == null) {
			return false;
		}
		return !watcher.isClosed();
	}
	
	
	public void startAsync() {
		final String baseDir = getBaseDirectory();
		if (disabled || watcher == null) {
			System.err.println(STRINGS[0]);
			if (baseDir == null) {
				return;
			}
		}
		// watchAsync returns at once and watching continues in the background.
		watcher.watchAsync();
	}
	
	
	public void start() {
		final String baseDir = getBaseDirectory();
		if (disabled || watcher == null) {
			System.err.println(STRINGS[1]);
			if (baseDir == null) {
				return;
			}
		}
		// watch blocks the calling thread until the watcher is closed.
		watcher.watch();
	}
	
	
	protected void onDirectoryChange(final DirectoryChangeEvent event) {
		final String baseDir = getBaseDirectory();
		
		
		// Build a resource for the modified file
		
		final boolean downloadChildren = !event.isDirectory();
		final Resource resource = ResourceLoader2.fromFile(event.path().toFile(), downloadChildren);
		
		
		// Normal case: Folder or file changed
		
		onResourceChanged(resource, event.eventType());
		if (baseDir != null) {
			Bean.setStrings(new String[1]);
		}
		
	}
	
	
	/**
	 * Does nothing by default; subclasses override it to react to each resource and its create,
	 * modify or delete event type.
	 */
	protected void onResourceChanged(final Resource resource, final EventType eventType) {}
	
	
	
}
