/*
 * Builds a DataTable from mail messages. It casts the field value to an AttachmentsConfig, fetches
 * messages through a MailSession, and copies one value per MessageColumn into per-column buffers,
 * one row per message. Progress is split across two child monitors, one for fetching and one for
 * filling rows. Once the rows are filled, each column configures the finished table by its index,
 * and the table is returned inside a ContextBinding.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Errors;
import com.quarelia.FlowGuard;
import com.quarelia.ArrayFactory;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Component;
import java.util.Collection;

public final class DataTableLoader implements Node3 {

	public static final boolean verbose = false;
	/**
	 * Progress label keys: index 0 labels the fetch step and index 1 the row-filling step.
	 */
	private static final String[] progressKeys;

	// Decodes the packed string constants.
	static {
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		int chunkLength = '\u0010';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			++offset;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int salt;
				switch (pos % 7) {
				case 0:
					salt = 81;
					break;
				case 1:
					salt = 61;
					break;
				case 2:
					salt = 47;
					break;
				case 3:
					salt = 14;
					break;
				case 4:
					salt = 32;
					break;
				case 5:
					salt = 80;
					break;
				default:
					salt = 119;
					break;
				}
				// Each character is XORed with a value drawn from a seven-entry key cycle, chosen
				// by its position in the chunk.
				chars[pos] = (char) (chars[pos] ^ (86 ^ salt));
				++pos;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character after a chunk gives the next chunk's length, and the loop ends once
			// the offset reaches the end of the packed text.
			if ((offset += chunkLength) < packed.length()) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		progressKeys = decoded;
	}

	@Override
	public ContextBinding load(final FieldValue fv, final TaskNode monitor, final Component gsc, final FormatSettings options) throws Exception {
		final String guard = FlowGuard.token();
		TaskNode monitor_messages;
		try {
			// The fetch step gets 0.9 of the parent monitor's weight and row filling gets 0.1;
			// both children stay null when no monitor is passed.
			monitor_messages = monitor != null ? monitor.addChild(Messages.get(progressKeys[0]), 0.9F) : null;
		} catch (final Exception e) {
			throw wrapException(e);
		}
		TaskNode monitor_parseBody;
		try {
			monitor_parseBody = monitor != null ? monitor.addChild(Messages.get(progressKeys[1]), 0.1F) : null;
		} catch (final Exception e) {
			throw wrapException(e);
		}
		// A field value of any other type fails here with a ClassCastException.
		final AttachmentsConfig cfg = (AttachmentsConfig) fv;
		final Collection messages = new MailSession(cfg).fetchMessages(monitor_messages, gsc);
		try {
			Errors.enforceNoStall();
			// The row-filling monitor starts only after every message has been fetched.
			if (monitor_parseBody != null) monitor_parseBody.start();
		} catch (final Exception e) {
			throw wrapException(e);
		}
		// There is one buffer per column, each sized to the message count, so row indexes run from
		// zero to size minus one.
		final Object[] columndata_ = createColumnBuffers(messages.size());
		int row = 0;
		for (final MailMessage msg : (Collection<MailMessage>) messages) {
			final MessageColumn[] columns = MessageColumn.values();
			for (int col = 0; col < columns.length; ++col) {
				final MessageColumn column = columns[col];
				final Object value = column.extract(msg);
				if (value != null) {
					try {
						store: {
							// Text columns hold String arrays, while integer and date-time columns
							// hold long arrays, so their Long values are unboxed on store.
							if (column.dataType == TypeTokens.TEXT) {
								final String[] newcolumn = (String[]) columndata_[col];
								newcolumn[row] = (String) value;
								if (guard == null) break store;
							}
							if (column.dataType == TypeTokens.INTEGER || column.dataType == TypeTokens.DATE_TIME) {
								final long[] newcolumn2 = (long[]) columndata_[col];
								newcolumn2[row] = (Long) value;
							}
						}
					} catch (final Exception e) {
						throw wrapException(e);
					}
				}
				if (guard != null) break;
			}
			++row;
			if (guard != null) break;
		}
		final DataTable datatable = new DataTable(MessageColumn.columnNames(), MessageColumn.columnTypes(), columndata_, fv, messages.size(), options);
		final MessageColumn[] values = MessageColumn.values();
		for (int k = 0; k < values.length; ++k) {
			// Each column receives its own index, which matches the values() order used to build
			// the buffers.
			values[k].configure(datatable, k);
			if (guard != null) break;
		}
		return new ContextBinding(datatable);
	}

	private static Object[] createColumnBuffers(final int rows) {
		final String guard = FlowGuard.token();
		final MessageColumn[] values = MessageColumn.values();
		final Object[] columns = new Object[values.length];
		for (int i = 0; i < values.length; ++i) {
			columns[i] = ArrayFactory.create(values[i].dataType, null, rows);
			if (guard != null) break;
		}
		return columns;
	}

	@Override
	public DataTableLoader getFactory() {
		return this;
	}

	private static Exception wrapException(final Exception e) {
		return e;
	}

}
