/*
 * Downloads a report through an AdWords client session and copies its delimited contents into one
 * output. runInternal builds the session, checks the report fields, sets the output's column
 * records and gets the field metadata, then downloads the report. prepareAndWrite sets the reader
 * options and a progress message before writeRows reads the content one sub-table at a time.
 * prefixWithIds puts the report type name and customer id in front of every column written. The
 * downloaded resource is closed only after writeRows has closed its reader, and runInternal
 * returns null when it finishes.
 */
package com.quarelia.datamodel;

import com.google.api.ads.adwords.lib.client.AdWordsSession;
import com.quarelia.FieldMeta;
import com.quarelia.ReportField;
import com.quarelia.ResourceDataSource;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdWordsTableTask extends AbstractQueryRunner<AdwordsOptions> {

	public AdWordsTableTask(ExecutionContext2<AdwordsOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {

		AdwordsOptions options = this.sourceContext.getOptions2();
		// One session serves field validation, column setup, field lookup and the download, so it
		// must exist before any of them runs.
		AdWordsSession session = AdWordsReports.createSession(AdWordsSessionFactory.instance, sourceContext.getOAuthConfigLookup(), options);

		// Check the report fields are valid.
		AdWordsReports.validateReportFields(options, session);

		// Make the output ready to receive headers and rows.
		Output2 output = outputs.get(this.sourceContext.getItemSource().keyFor(options));

		// Prepare the output
		output.setRecords(AdWordsReports.getReportColumnsWithDefaults(sourceContext.getOptions2(), session));

		// Write out the report contents.
		List<FieldMeta> fields = AdWordsReports.getReportFields(sourceContext.getOptions2(), session);
		// Declared outside the try so the finally block can close it; it stays null if
		// downloadReport throws, which the null check below allows for.
		Resource reportContent = null;
		try {
			// Download the report.
			reportContent = AdWordsReports.downloadReport(session, options, node);

			// Prepare for the import then write the rows.
			prepareAndWrite(options, reportContent, limit, output, node, fields);

		} finally {
			if (reportContent != null) {
				reportContent.close();
			}
		}

		return null;
	}

	private void prepareAndWrite(AdwordsOptions options,
	                             Resource reportContent,
	                             Grid limit,
	                             Output2 output,
	                             TaskNode node,
	                             List<FieldMeta> fields) throws Exception {

		DelimitedReaderOptions importOptions = new DelimitedReaderOptions();

		// configure the import options
		importOptions.tableDataOptions.autoConvertToEmpty = true;

		// report messages
		if (node != null)
			node.setMessage(strings[1]);
		writeRows(options, importOptions, reportContent, this.sourceContext.getItemSource().keyFor(options), limit, output, fields);
	}

    private void writeRows(AdwordsOptions options,
                           DelimitedReaderOptions importOptions,
                           Resource reportContent,
                           String inputName,
                           Grid limit,
                           Output2 output,
                           List<FieldMeta> fields) throws Exception {
        TableDataReader reader = null;
        try {
            reader = new TableDataReader(importOptions, new ResourceDataSource(reportContent, strings[0]), sourceContext.getClock(), fields);

            Position2 outputPos = Position2.atOrigin(limit);

            // Scrolls through input table position by position
            DataTable subTable = null;
            // read returns one sub-table per position, starting at the origin bounded by limit; a
            // null result ends the loop, and next moves the position on after each sub-table.
            while ((subTable = reader.read(outputPos)) != null) {

                // scrolls through every column and add to output
                for (int c = 0; c < subTable.getColumnCount(); c++) {
                    // Each column becomes one write call: for a sub-table with 3 columns,
                    // output.write runs 3 times, and each list starts with the report type name
                    // and customer id.
                    output.write(prefixWithIds(options, subTable.getColumnValues(c)));
                }

                outputPos = outputPos.next();
            }
        } finally {
            if (reader != null)
                reader.close();
        }
    }

    /**
     * Prepends two extra values to the start of a values list
     *
     * @param options    import options
     * @param fieldsList values to follow the two identifying values
     * @return 'fields' prepended with the values
     */
    private List<ReportField> prefixWithIds(AdwordsOptions options, List fieldsList) {

        List fields = new ArrayList<>();

        fields.add(options.reportTypeName);
        fields.add(options.customerId);
        fields.addAll(fieldsList);

        return fields;

    }

	/**
	 * Filled once by the static block; index 0 names the data source in writeRows and index 1 is
	 * the progress message.
	 */
	private static final String[] strings;

	// Decodes the packed constant strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		int packedLength = packed.length();
		char chunkLength = 14;
		int offset = -1;
		// Each pass XORs chunkLength chars with 53 combined with a mask that cycles every 7
		// positions, then interns the result. The char after a chunk sets the next chunk's length,
		// so after the 14-char first chunk, char 14 holds a length and the next chunk starts at
		// 15.
		if (packedLength > 0) do {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 67;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (53 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength)
				chunkLength = packed.charAt(offset);
		} while (offset < packedLength);
		strings = decoded;
	}

}
