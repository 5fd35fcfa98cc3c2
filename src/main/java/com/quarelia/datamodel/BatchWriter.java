package com.quarelia.datamodel;

import java.sql.SQLException;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;

class BatchWriter extends AbstractWriter<DatabasePublisherOptions> {
	
	static final Logger LOG;

	
	private ResponseCreatedEvent writer;

	private long bytesWritten = 0;

	private static final String[] strings;

	public BatchWriter(final ExecutionContext2 source) {
		super(source);
	}

	@Override
	public void write(final DataTable table, TaskNode tn) throws Exception {
		try {
			
			if (this.writer == null)
				this.writer = new ResponseCreatedEvent(source.getOptions2(), table.getRows());
			
			writer.write(table, source.getClock());
			
			this.bytesWritten += table.getColumnCount();
			
			if (tn != null)
				tn.setIndeterminate(Messages.format(strings[0], SizeAndTimeFormatter.getCurrent().formatWithPattern(strings[2], bytesWritten)));
			
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override
	public void flush(TaskNode tn) throws Exception {
	}

	@Override
	public void close() {
		try {
			if (this.writer == null)
				return;

			try {
				writer.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw wrap(new LocalizedException2(strings[1] + e));
			}		
		} catch (Exception e) {
			// close() declares no exceptions, so the failure is rethrown unchecked
			throw sneakyThrow(e);
		}
	}
	
	private static Exception wrap(final Exception e) {
		return e;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// decodes the message strings, held in two encoded blocks
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0015';
		int offset = -1;
		int key = 85;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 100;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 33;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 85;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = "".length();
			partLength = '\u0005';
			offset = -1;
			key = 116;
			lastBlock = true;
		}
		strings = decoded;
		LOG = com.quarelia.Logs.getLogger(strings[3]);
	}
}
