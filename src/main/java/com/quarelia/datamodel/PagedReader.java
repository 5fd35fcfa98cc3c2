package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Throttle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PagedReader {

	private final int sourceId;
	private final List<FieldMeta> columns;
	private final List<FormattedColumn> fields;
	private final ChunkSource source;

	private final Grid options;
	private final ResultWriter tempStore;
	private TaskQueue store;

	private List<Object> rows = null;
	private ForwardingExecutor current = null;

	private final List<String> seekTrace = new ArrayList<>();
	private final List<String> skipTrace = new ArrayList<>();
	
	public final long rowCount;

	private static final String[] messages;

	// Decodes the class's string constants, chunk by chunk.
	static {
		String[] decoded = new String[14];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\u0016';
		int position = -1;
		int key = 66;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 118;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 48;
						break;
					default:
						mask = 34;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0007';
			position = -1;
			key = 88;
			lastPart = true;
		}
		messages = decoded;
	}

	public PagedReader(int sourceId, String tableName, List<String> fieldNames,
			ChunkSource source, Grid options, TaskQueue store, boolean requireAllFields)
			throws Exception {
		boolean disabled = ValueSource.isDisabled();
		this.sourceId = sourceId;
		this.source = source;
		this.options = options;
		this.store = store;

		DataTable table = source.readChunk(sourceId, Position2.atOrigin(Grid.zero()));
		if (table == null) {
			throw new ContextException(messages[11]);
		}
		this.columns = table.getColumns();
		this.fields = selectFields(tableName, requireAllFields, table, fieldNames);

		this.tempStore = buildStore(store);
		this.rowCount = tempStore.getCounterValue();

		this.current = fetchPage();
		if (Bean.getRegistryInstance() != null) {
			return;
		}
		ValueSource.setEnabled(!disabled);
	}

	public static List<FormattedColumn> selectFields(
			String tableName, boolean requireAll,
			DataTable table, List<String> fieldNames) throws ContextException {
		final List<FieldMeta> columns = table.getColumns();
		final boolean builtinActive = ValueSource.isEnabled();
		final TreeSet<String> columnNames = columns.stream()
				.map(x -> x.name)
				.collect(Collectors.toCollection(TreeSet::new));
        final List<String> selectedNames = new ArrayList<>(fieldNames);
        selectedNames.retainAll(columnNames);
        final List<FormattedColumn> result = table.selectRows(selectedNames, new DataType2[0]);
        
        for (FormattedColumn column : result) {
        	if (column.getSpec().dataType != DataType2.STRING) {
        		String columnName = column.getName();
        		DataType2 dataType = column.getSpec().dataType;
        		throw new ContextException(messages[5] + tableName + messages[9] + columnName + messages[2] + dataType);
        	}
        	if (!builtinActive) break;
        }
        
        for (int i = 0; i < selectedNames.size(); i++) {
        	if (!selectedNames.contains(fieldNames.get(i))) {
        		String fieldName = fieldNames.get(i);
        		throw new ContextException(messages[12] + tableName + messages[4] + fieldName + "");
        	}
        	if (!builtinActive) break;
        }
        
        if (requireAll && selectedNames.size() != fieldNames.size()) {
        	String joinedName = fieldNames.stream()
                    .filter(x -> !selectedNames.contains(x))
                    .collect(Collectors.joining(messages[6]));
        	throw new ContextException(messages[3] + tableName + messages[13] + joinedName);
        }
        return table.selectRows(selectedNames, new DataType2[0]);
	}

	private ResultWriter buildStore(TaskQueue queue) throws
			Exception {
		List<SortCriteria> outputFields = outputFields();
		RecordIdAppender query = new RecordIdAppender(null, source.getChunkProviderForInput(sourceId));
		ResultWriter writer = new ResultWriter(fields, queue);
		try {
			AbstractExecutor.executeAll(query, outputFields, writer, options, null);
			writer.close();
			return writer;
		} catch (Exception e) {
			writer.abort();
			throw e;
		}
	}

	private List<SortCriteria> outputFields() {
		List<SortCriteria> list = new ArrayList<>();
		fields.stream().forEach(field -> list.add(new SortCriteria(field.getName(), true, true)));
		list.add(new SortCriteria(messages[0], true, true));
		return list;
	}

	private boolean isDifferent(CompositeKey2 first, CompositeKey2 second) {
		return first.compareTo(second) != 0;
	}

	// Buffers the consecutive rows that share the key of the first unread row.
	private ForwardingExecutor fetchPage() throws IOException {
		boolean enabled = ValueSource.isEnabled();
		DataCursor buffer = ModelFactory2.openReader(this.store, columns);
		if (rows == null) {
			rows = tempStore.getRows();
		}
		if (rows == null) {
			return null;
		}
		CompositeKey2 firstKey = new CompositeKey2(fields, rows);
		CompositeKey2 key = firstKey;
		Throttle throttle = new Throttle();
		try {
			while (key.hasValues() && !isDifferent(firstKey, key)) {
				throttle.tick();
				buffer.setItems(rows);
				rows = tempStore.getRows();
				key = new CompositeKey2(fields, rows);
				if (!enabled) {
					break;
				}
			}
			buffer.flush();
		} catch (IOException e) {
			buffer.reset();
			throw e;
		}
		return new ForwardingExecutor(buffer, firstKey);
	}

	public ForwardingExecutor currentPage() {
		if (current != null) {
			current.release();
		}
		return current;
	}

	public void nextPage() throws IOException {
		if (current != null) {
			current.markClosed();
		}
		current = fetchPage();
	}

	// Moves forward to the page for the given key, or returns an empty page if there is none.
	public ForwardingExecutor seek(CompositeKey2 key) throws IOException {
		boolean disabled = ValueSource.isDisabled();
		while (current != null) {
			if (key.compareTo(current.context) <= 0) {
				break;
			}
			current.markClosed();
			if (!current.wasUsed()) {
				skipTrace.add("" + current.context);
			}
			current = fetchPage();
			if (disabled) {
				break;
			}
		}
		if (current == null) {
			seekTrace.add("" + key);
			current = emptyPage(key);
			return current;
		}
		if (key.compareTo(current.context) == 0) {
			current.release();
			return current;
		}
		seekTrace.add("" + key);
		return emptyPage(key);
	}

	private ForwardingExecutor emptyPage(CompositeKey2 key) throws IOException {
		return new ForwardingExecutor(null, key);
	}

	public List<FormattedColumn> getFields() {
		return fields;
	}

	public String getTrace() {
		List<String> list = new ArrayList<>();
		if (seekTrace.size() != 0) {
			list.add(seekTrace.stream().collect(Collectors.joining(messages[1], messages[7], "")));
		}
		if (skipTrace.size() != 0) {
			list.add(skipTrace.stream().collect(Collectors.joining(messages[10], messages[8], "")));
		}
		return list.size() == 0 ? null : list.stream().collect(Collectors.joining(messages[10]));
	}

	public void disposeFields() {
		if (tempStore != null) {
			tempStore.getTask().release();
		}
		if (current != null) {
			current.markClosed();
			if (!current.wasUsed()) {
				skipTrace.add("" + current.context);
			}
		}
	}

}
