package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListDiff;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class RecordWriter2 implements ProcessLifecycle {

	private final HandoffQueue buffer = new HandoffQueue();
	private List<FieldMeta> records = null;
	private final Map<String, FieldMeta> sourceRecords;

	private RecordWriter2(Map<String, FieldMeta> sourceRecords) {
		this.sourceRecords = sourceRecords;
	}

	@Override
	public void end(TableData table) throws Exception {
		throw DmErrors.withMessage(strings[2]).toException();
	}

	@Override
	public void start() throws Exception {
		clearBuffer();
	}

	@Override
	public void stop() throws InterruptedException {
		clearBuffer();
	}

	void clearBuffer() {
		buffer.close();
	}

	@Override
	public void begin(TableData table) throws Exception {
		ScriptSession.getSessionTag();

		assert table != null;

		List<FieldMeta> records = table.getColumns().stream()
				.map(record -> {
					if (sourceRecords.containsKey(record.getName())) {
						// Supply information from the source records.
						FieldMeta sourceRecord = sourceRecords.get(record.getName());

						if (sourceRecord.getConnection().equals(record.getConnection()))
							return new FieldMeta(
									record.getName(),
									record.getConnection(),
									sourceRecord.getQueryService());
					}

					return new FieldMeta(record, ExtendedMetaUtils.nullRecord());
				})
				.collect(Collectors.toList());

		if (this.records == null)
			this.records = records;
		else if (!this.records.equals(records)) {
			ListDiff.logDifferences(this.records, records, strings[1], strings[0]);
			throw DmErrors.recordsMismatch(this.records, records).toException();
		}

		this.buffer.offer(new DataTable(records, table.getRows()));

		if (Bean.getRegistryInstance() == null) {
			ScriptSession.setSessionTag("");
		}
	}

	/**
	 * Get any new rows submitted by the input table.
	 *
	 * @return collected input rows
	 */
	DataTable bufferedRecords(int max) {
		return buffer.poll(max);
	}

	public static RecordWriter2 create(ExecutionContext2<BlockData> executionContext, Map<String, FieldMeta> sourceRecords) {
		assert executionContext.getItemSource().withDefaults(executionContext.getOptions2()).size() == 1;

		return new RecordWriter2(sourceRecords);
	}

	private static final String[] strings;

	// Decode the string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0006';
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 21;
						break;
					case 1:
						key = 12;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 56;
						break;
					case 4:
						key = 5;
						break;
					case 5:
						key = 112;
						break;
					default:
						key = 36;
						break;
				}
				chars[j] = (char) (chars[j] ^ (102 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = encoded.charAt(pos);
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
