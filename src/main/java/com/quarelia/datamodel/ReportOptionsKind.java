package com.quarelia.datamodel;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.CsvParser;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

/**
 * One kind of DoubleClick report (the handler that a report's options name, {@link ReportOptionsBase#getReportType()}):
 * it runs the report for a profile into an output ({@link ProfileReportTask}), and names the filters and services it
 * uses (each kind adds its own to those of the kind it extends).
 */
public abstract class ReportOptionsKind<OPTIONS> {

	/** The filters of this kind of report; each kind adds its own to the list of the kind it extends. */
	public List getDefaultFilters() {
		return new ArrayList();
	}

	/** The services this kind of report reads from; each kind adds its own. */
	public List getRequiredServices() {
		return new ArrayList();
	}

	/**
	 * Writes the rows of a downloaded report file (CSV) to the output: the file gives the report's information first,
	 * then a "Report Fields" line, the column names, the rows and a closing "Grand Total:" row, which is not written.
	 */
	protected void process(final InputStream in, final FormatSettings settings, final Output2 output) throws Exception {
		final List<ArrayList<String>> rows = new ArrayList<>();
		new CsvParser(',', '"', StandardCharsets.UTF_8, null, row -> rows.add(new ArrayList<>(row))).parseStream(in);
		int at = 0;
		while (at < rows.size() && !(rows.get(at).size() > 0 && "Report Fields".equals(rows.get(at).get(0).trim()))) {
			at++;
		}
		at++;
		final List<FieldMeta> fields = new ArrayList<>();
		if (at < rows.size()) {
			for (final String name : rows.get(at)) {
				fields.add(new FieldMeta(name, DataType2.STRING, null));
			}
		}
		output.setRecords(fields);
		for (at++; at < rows.size(); at++) {
			final ArrayList<String> row = rows.get(at);
			if (row.size() > 0 && row.get(0).startsWith("Grand Total:")) {
				break;
			}
			output.write(new ArrayList<Object>(row));
		}
	}

	/** Checks the options of this kind of report before it runs; a kind with nothing to check keeps this. */
	public void check(OPTIONS options) throws ValidationException {
	}

	/** Runs the report with the given options for the profile and writes its rows to the output. */
	public abstract void run(DfaReportingClient client, long profileId, OPTIONS options, FormatSettings settings, TaskNode progress,
			Output2 output) throws Exception;
}
