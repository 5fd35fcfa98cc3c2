/*
 * Keeps a lazily loaded set of words for the WordChecker lookup, read from a Resource2 stream with
 * one word per line in the given charset. The first getWords call fills the set under a lock, and
 * later calls reuse it. Each line is trimmed and lowercased with LocaleSource.displayName, the
 * same locale isWord uses, so lookups match.
 */
package com.quarelia.util;

import com.quarelia.Resource2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.TreeSet;

/**
 * The file-based word checker reads a text file with one word per line in
 * the given charset
 *
 */
public class FileWordChecker extends WordChecker {

	private final Resource2 source;
	private final Charset charset;

	private final Object lock = new Object();
	/**
	 * Stays null until the first load; volatile so the unlocked null check in loadWords sees the
	 * assignment made under the lock.
	 */
	private volatile TreeSet<String> words = null; // word cache

	public FileWordChecker(Resource2 source, Charset charset) {
		this.source = source;
		this.charset = charset;
	}

	@Override
	public TreeSet<String> getWords() throws IOException {
		loadWords();

		return words;
	}
	
	
private void loadWords() throws IOException {

	final int[] table = WordChecker.getTable();
	if (words == null) {
	    synchronized (lock) {
		// Checked again under the lock so that two threads racing past the first check load the
		// file only once.
		if (words == null) {
		    words = new TreeSet<String>();

		    InputStream in = null;
		    try {
			in = source.openStream(null);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
			String line;
			while ((line = reader.readLine()) != null)
			{
			    final String word = line.trim();
			    words.add(word.toLowerCase(LocaleSource.displayName));
			    // Reading stops after the first line when WordChecker's shared table is null.
			    if (table == null) 
			    {
			    	break;
			    }
			}
		    } finally {
			if (in != null) {
			    try {
				// A failure while closing is ignored, so it never hides an exception from reading.
				in.close();
			    } catch (IOException ex) {
			    }
			}
		    }

		}
	    }
	}
    }

}
