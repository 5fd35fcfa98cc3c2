/*
 * Writes the rows of a DataTable to record output, creating the writer on the first execute call
 * and writing the column header only at that point. When the copier is a FileOutputSink the output
 * goes to a versioned store on its resource; otherwise it goes to a RecordFileStream over the
 * copier's output stream. perform closes the writer and getKey reports its row count, so both
 * depend on execute having run first.
 */
package com.quarelia.datamodel;

import com.quarelia.DateConversionBehaviour;
import com.quarelia.FileOutputSink;
import com.quarelia.RecordFileStream;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.Bean;
import com.quarelia.dm.IodWriterOptions;
import com.quarelia.util.ConfigurationException;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Throttle;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

public class RowWriter3<OPTIONS> extends AbstractOptionsTask<IodWriterOptions>{

	private final ResourceCopier copier;
	/**
	 * Created once and reused by later execute calls, so rows from several tables share one output
	 * and one header.
	 */
	private RecordFileStream writer;
	private static int[] flags;
	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[2];
		int[] initialFlags = new int[5];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '6';
		// The flags array is set before the string table is built, so getFlags returns a non-null
		// array after class initialisation unless setFlags later stores null.
		setFlags(initialFlags);
		int offset = -1;
		if (encoded.length() == 0) strings = decoded; else outer: while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int remaining = chunkSize;
			char[] buffer = chunk;
			int seed = 119;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int mask = seed;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int outMask = mask;
						char ch = target[targetPos];
						int key;
						switch (pos % 7) {
							case 0:
								key = 122;
								break;
							case 1:
								key = 127;
								break;
							case 2:
								key = 45;
								break;
							case 3:
								key = 80;
								break;
							case 4:
								key = 90;
								break;
							case 5:
								key = 102;
								break;
							default:
								key = 22;
								break;
						}
						out[outPos] = (char) (ch ^ (outMask ^ key));
						pos++;
						if (seed != 0) {
							break;
						}
						mask = seed;
						target = buffer;
						targetPos = seed;
					}
					state = 1;
					continue;
				}
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					decoded[index++] = value;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public RowWriter3(IodWriterOptions options, ResourceCopier copier, FormatSettings context) throws IOException {
		super(options, context);
		this.copier = copier;
	}

	@Override
	public void execute(DataTable rowSet) throws IOException, ProcessingException {
		int[] activeFlags = getFlags();
		try {
			if (this.writer == null) {
				// The configured date conversion is used only in append mode; a new output always
				// uses AUTO.
				DateConversionBehaviour dateConversionBehaviour = options.datesTzConversionBehaviour;
				if (!options.appendMode) {
					dateConversionBehaviour = DateConversionBehaviour.AUTO;
				}

				// A FileOutputSink exposes its target Resource, so the versioned store can open
				// that file itself and is given the append flag.
				if (copier instanceof FileOutputSink) {
					Resource base = ((FileOutputSink)copier).resource;
					this.writer = new VersionedFileStore(base, options.writeCompression, options.appendMode, true, context, dateConversionBehaviour);
				}
				// Append mode needs the resource-based store, so it is rejected when that store is
				// not available.
				if (!(copier instanceof FileOutputSink) || activeFlags == null) {
					if (options.appendMode) {
						throw new ConfigurationException(strings[0]);
					}
					this.writer = RecordFileStream.create(copier.openOutput(), options.writeCompression, 20000l, context, dateConversionBehaviour);
				}

				try {
					// An IOException while writing the header is rethrown as a ProcessingException
					// with the same message.
					writer.writeHeader(rowSet.getColumns());
				} catch (IOException e) {
					throw new ProcessingException(e.getMessage(), e);
				}
			}
			final Throttle throttle = new Throttle();
			for (List<String> rowColumns : rowSet.getColumnData()) {
				throttle.tick();
				writer.setItems(rowColumns);
				if (activeFlags == null) {
					break;
				}
			}
		} catch (WrappedException e) {
			// Only a WrappedException closes the writer, quietly, before it is rethrown; other
			// exceptions leave the writer open for perform.
			writer.closeQuietly();
			throw e;
		}
		// When no current Bean is set, the shared flags are replaced with a new two-element array
		// after each call that completes.
		if (Bean.current() == null) {
			setFlags(new int[2]);
		}
	}

	@Override
	public void perform() throws IOException, ProcessingException {
		if (writer != null)
			writer.close();
	}

	@Override
	public String getKey() {
		// Formats the writer's total row count with the context settings and appends the second
		// table string.
		return ValueFormats.formatScaled(writer.getTotalCount(), context) + strings[1];
	}

	public static void setFlags(int[] flags) {
		RowWriter3.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
