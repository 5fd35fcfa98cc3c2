/*
 * Acts as a walker callback that compares two bean trees and records a file location change in a
 * flag array shared with the caller. Once the flag is set, both visit hooks return false and the
 * rest of the walk is pruned. For project, workflow and block beans, only one named field of each
 * is followed.
 */
package com.quarelia.ent;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.FileLocationOptions;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.PropertyPath;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;

/**
 * Walks two bean trees side by side and sets {@code changed[0]} once a
 * file location option differs between them.
 */
public class FileLocationChangeDetector extends ObjectWalker<PropertyPath> {
	/**
	 * One-element array owned by the caller, which reads index 0 after the walk. Only index 0 is
	 * used.
	 */
	final boolean[] changed;

	public FileLocationChangeDetector(final boolean[] changed) {
		this.changed = changed;
	}

	@Override
	public boolean shouldVisit(final Bean leftBean, final Bean rightBean, final PropertyPath path) {
		// Stops descent into further bean pairs once a difference has been found.
		if (this.changed[0])
			return false;
		return true;
	}

	@Override
	public boolean shouldVisitField(final Bean leftBean, final Bean rightBean, final Field field, final Object leftValue, final Object rightValue,
			final PropertyPath path) {
		// Values are compared only for the named FileLocationOptions field, and only when the left
		// value is non-null. A null left value is never reported, even if the right one is set.
		if (BeanUtils3.getField(field, FileLocationOptions.class, strings[3]))
			if (leftValue != null)
				if (!ValueUtils.equalObjects(leftValue, rightValue))
					this.changed[0] = true;
		// Checked again after the comparison, so the field that set the flag is not descended
		// into.
		if (this.changed[0])
			return false;
		// For these three bean types, only the one named field is walked. Beans of any other type
		// have every field visited.
		if (leftBean instanceof ProjectModel3)
			if (!BeanUtils3.getField(field, ProjectModel3.class, strings[2]))
				return false;
		if (leftBean instanceof Workflow)
			if (!BeanUtils3.getField(field, Workflow.class, strings[0]))
				return false;
		if (leftBean instanceof Block)
			if (!BeanUtils3.getField(field, Block.class, strings[1]))
				return false;
		return true;
	}

	private static final String[] strings;

	static {
		// Decodes the string table: two sections of length-prefixed, XOR-masked chunks.
		final String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Same decoding scheme as the first table, with its own section lengths, keys and mask
		// cycle.
		int chunkLength = 6;
		int pos = -1;
		int key = 45;
		boolean lastSection = false;
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 47;
					break;
				}
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastSection)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = 8;
			pos = -1;
			key = 74;
			lastSection = true;
		}
		strings = decoded;
	}
}
