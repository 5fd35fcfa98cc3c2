/*
 * Loads a file-backed data source into a ContextBinding. It checks that the field is a
 * FileDataSource, takes a fingerprint, reads the resource, then parses the XML through a
 * FilteredRecordBuilder into a DataTable. Progress goes to an optional TaskNode. A StringSlots
 * array read at entry decides whether parsing runs or the call fails.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.FileDataSource;
import com.quarelia.OverlayParseOptions;
import com.quarelia.SourceFingerprint;
import com.quarelia.StringSlots;
import com.quarelia.Node3;
import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.XmlDocumentLoader;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;

public class DataLoader implements Node3 {

	@Override
	public ContextBinding load(FieldValue field, TaskNode work, Component owner, FormatSettings options)
			throws Exception
	{
		// Read before any work. When it is non-null, parsing is skipped and the call ends with the
		// IllegalStateException at the bottom.
		String[] beholder = StringSlots.get();
		try {
			if (work != null) work.startChild(Messages.get(messages[2]), 0.2f);
		} catch (Exception e) {
			throw unwrap(e);
		}
		TaskNode wtmp = null;
		try {
			// The child task for the file read gets its title from a message formatted with 0.8.
			// It stays null when no TaskNode was passed, and every later use checks for that.
			if (work != null) wtmp = work.addChild(Messages.format(messages[1], new Object[]{Float.valueOf(0.8f)}));
		} catch (Exception e) {
			throw unwrap(e);
		}
		TaskNode wFile = wtmp;

		try {
			// Any other kind of source is rejected before the fingerprint and the resource read,
			// because both of those need a FileDataSource.
			if (! (field instanceof FileDataSource)) {
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			throw unwrap(e);
		}
		FileDataSource dd = (FileDataSource) field;
		// The fingerprint is taken from the source before its resource is loaded, and it is bound
		// into the result together with the table.
		SourceFingerprint m = new SourceFingerprint(dd);
		Resource xml = dd.loadResource((TaskNode) null);

		try {
			// The file task is marked finished once the resource is in memory, before parsing
			// starts.
			if (wFile != null) wFile.finish();
		} catch (Exception e) {
			throw unwrap(e);
		}
		try {
		if (! (field instanceof FileDataSource)) {
			throw new IllegalStateException(messages[0] + field);
		}
		OverlayParseOptions options0 = ((FileDataSource) field).overlayParseOptions;
		if (beholder == null) {
			FilteredRecordBuilder builder = new FilteredRecordBuilder(options, options0);
			XmlDocumentLoader loader = new XmlDocumentLoader();
			// Parses the resource into the builder, passing true and the file task. The builder
			// then turns what it collected into a DataTable for this field.
			loader.load(xml, builder, true, wFile);
			DataTable t = builder.createRecord(field);
			ContextBinding context = new ContextBinding(t, m);
			// With no bean registry, a fresh array with one slot per message is stored through
			// StringSlots.
			if(Bean.getRegistryInstance() == null){
				String[] buff = new String[messages.length];
				StringSlots.set(buff);
			}
			return context;
		}
		} catch (Exception e) {
			throw unwrap(e);
		}
		// Reached only when the StringSlots array was non-null at entry.
		throw new IllegalStateException(messages[0] + field);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}

	/**
	 * Returns the exception unchanged. Each catch block in load rethrows through it, so exceptions
	 * leave load as they were thrown.
	 */
	private static Exception unwrap(Exception ex) {
		return ex;
	}

	/**
	 * Filled once by the static block with a three-slot array. Index 0 prefixes the failure
	 * messages, and indices 1 and 2 title the progress tasks.
	 */
	private static final String[] messages;

	static {
		String[] n1 = new String[3];
		int count = 0;
		String n0 = "";
		int len = n0.length();
		char c1 = 26;
		// Starts one below zero because the loop advances it before every piece, including the
		// first.
		int k1 = -1;
		// The packed text holds consecutive pieces; each following length is stored as a char
		if (n0.length() > 0) while (true) {
			k1++;
			// The first piece has the preset length 26 and spans indices 0 to 25. The char at 26
			// gives the next length, and after the increment that piece starts at 27.
			n1[count++] = decode(n0.substring(k1, k1 + c1));
			if ((k1 += c1) < len) {
				c1 = n0.charAt(k1);
				continue;
			}
			break;
		}
		messages = n1;
	}

	/**
	 * Each char is XORed with 82 combined with a mask chosen by its index modulo 7, so index 7
	 * reuses the mask of index 0. Results are interned.
	 */
	private static String decode(String piece) {
		char[] chars = piece.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 40;
					break;
				default:
					mask = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ (82 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
