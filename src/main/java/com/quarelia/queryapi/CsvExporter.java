package com.quarelia.queryapi;

import com.quarelia.ByteOutputBuffer;
import com.quarelia.RuntimeEnv;
import com.quarelia.SupportedClasses;
import com.quarelia.util.Constants;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static java.util.Objects.requireNonNull;

@SupportedClasses({JoinSide.class, ResultHandler.class, Interval.class,
        QueryFactory2.class, QueryExecutor4.class, ColumnDef.class,
        SqlDiagnostics.class, QueryBinding.class, 
        ValueFormatter.class, AbstractDialect.class})
public class CsvExporter {
    
    private final Connection2 session;
    private final QueryNode pageRange;
    private final QueryNode baseQuery;
    private final FormatSettings config;

	/**
	 * Creates an object to write out the query results to CSV
	 *
	 * @param query 						query to run
	 * @param charset 						charset to use
	 * @param config 						config for number formatting and locale
	 */
    public CsvExporter(Connection2 session, QueryNode query, 
    		Charset charset, FormatSettings config, TraceNode trace) {
    	this.session = requireNonNull(session);
        this.trace = requireNonNull(trace);
    	requireNonNull(query);
        baseQuery = AggregateQuery.ofCount(query);
        pageRange = new RangeOperation(query, new Range(0L, maxRows + 1L));
        this.csvFormat = new ValueFormatter(charset, config.locale);
        this.config = requireNonNull(config);
    }

    /**
     * Exports the query result as a CSV file, or returns an HTML message
     * if the result has more than the maximum number of rows.
     */
	public HttpResponse2 exportAsCsvString() throws QueryException3 {
        // Check the result is not too big
        session.prepare();
		TableQueryOutput counts = session.execute(baseQuery, null, strings[3], trace);
        long rowCount = 0;
        if (counts.rowCount() == 1 && counts.columnCount() == 1) {
            rowCount = ((Number)counts.records.get(0).get(0)).longValue();
        }
        if (rowCount > maxRows) {
            return HttpResponse2.htmlText(Messages.format(strings[10], maxRows))
                    .withHeaderValue(strings[4], strings[5])
                    .withAttachmentName(strings[8]);
        }

        FieldList probe = session.getFields(pageRange, strings[2], null);

        long recordLimit = maxRows * probe.size();
        TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(strings[7], trace.getId(), trace.getParentId());
        QueryDefinition queryDef = new QueryDefinition(session, trace, diagnostics, pageRange);
        Criterion criterion = session.prepareQuery(pageRange, recordLimit, strings[0], trace);
        List<Format> colFormats = criterion.getRelation()
                .getFields().stream()
                .map(this::formatFor)
                .collect(Collectors.toList());
        HttpResponse2 response;
        if (criterion instanceof JoinSide) {
            JoinSide side = (JoinSide) criterion;
            String side1Name = side.getName();
			response = HttpResponse2.ofStreamNoLength(HttpStatus2.CODE_200_OK,
                    () -> new QueryPipeWriter(this, strings[13], side, colFormats, side1Name, recordLimit, queryDef),
                    true,
                    csvFormat.charset,
                    Constants.TYPE_CSV);
        } else {
            TableQueryOutput table = criterion.fetchRecords(queryDef, recordLimit);
            byte[] bytes;
            try {
                bytes = writeCsvBytes(table, colFormats);
            } catch (IOException e) {
				throw new IllegalStateException(e);
            }
            response = HttpResponse2.ofBytes(HttpStatus2.CODE_200_OK, bytes,
                    csvFormat.charset,
                    Constants.TYPE_CSV);
        }

        response = response.withHeaderValue(strings[12], strings[9]);

		response = response.withAttachmentName(strings[14]);

		response = response.compressIfWorthwhile();

        return response;
    }

		private byte[] writeCsvBytes(TableQueryOutput table, List<Format> colFormats) throws IOException {
		ByteOutputBuffer out = csvFormat.createBuffer();
		writeCsv(csvFormat, table, colFormats, out);
		return out.toByteArray();
	}

	static final long defaultTimeoutMillis =
			10 * 60 * 1000; /* 10 minutes */

	TraceNode trace;

	/** Maximum number of rows to export; read in the static initializer. */
	static final Long maxRows;

	private static final String[] strings;

	final ValueFormatter csvFormat;

	public static void writeCsv(ValueFormatter csvFormat, TableQueryOutput table, List<Format> colFormats, OutputStream out) throws IOException {
        int colCount = table.schema.fields.size();
        // Write headings
        for (int col = 0; col < colCount; col++) {
			if (col != 0) {
				out.write(csvFormat.decimalSeparatorBytes);
			}
			out.write(csvFormat.toBytes(table.schema.fields.get(col).name));
        }

        // Write records
		for (ArrayList<Object> r : table.records) {
			out.write(csvFormat.newlineBytes);
			if (r.size() != colCount) {
				throw new IllegalStateException(strings[1] + colCount + strings[6] + r.size());
			}
			for (int c = 0; c < colCount; c++) {
				if (c != 0) {
					out.write(csvFormat.decimalSeparatorBytes);
				}
				Object value = r.get(c);
				Format format = colFormats.get(c);
				String str = csvFormat.formatValue(value, format);
				if (str != null) {
					out.write(csvFormat.toBytes(str));
				}
			}
		}
	}

	private Format formatFor(Column2 column) {
		return FormatFactory.createFormat(column, config, true);
	}
	static {
		String[] table = new String[15];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		decode:
		while (true) {
			int key = 101;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (mode) {
							case 0:
								table[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									break;
								}
								strings = table;
								maxRows = RuntimeEnv.getLongProperty(strings[11], 1_000_000L);
								break decode;
							default:
								table[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									continue decode;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0013';
								pos = -1;
								break;
							}
							key = 9;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int mask;
					switch (index % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 13;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 20;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 14;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkDone = true;
				}
			}
		}
	}
}
