/*
 * Holds table rows as lists of strings. Rows are either taken as given, or parsed from a JSON body
 * as a row of formatted field-name headings followed by one row per object in a named array.
 * resolve replays rows from a starting index into a RecordReader field by field. It stops as soon
 * as endRecord returns false and returns the index to resume from, and it returns null once every
 * remaining row has been fed.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helps to convert data that is in JSON format to a tabular form.
 */
public class JsonRowSource implements PositionResolver<IntHolder> {
	private final ArrayList<List<String>> rows = new ArrayList<List<String>>();

	/** Hands on rows that are already split into their values. */
	public JsonRowSource(List<List<String>> rows) {
		// The given rows are added to this object's own list, so later additions to the caller's
		// outer list are not seen here.
		this.rows.addAll(rows);
	}

	public JsonRowSource(String body, List<String> fields, String seriesName) {

		// Add the headings
		List<String> headings = new ArrayList<>();
		for (String field : fields) {
			headings.add(com.quarelia.util.TextFormat.apply(field, com.quarelia.util.TextMode.HEADER));
		}
		// The headings go in first, so row 0 is always the header row.
		rows.add(headings);

		// Add each observation
		try {
			JSONObject jsonPayload = new JSONObject(body);
			JSONArray observations = jsonPayload.getJSONArray(seriesName);
			int index = 0;
			while (index < observations.length()) {
				// A non-object element throws ClassCastException, which the JSONException handler
				// below does not catch.
				JSONObject obs = (JSONObject) observations.get(index);
				List<String> row = new ArrayList<>();
				for (String field : fields) {
					// A missing field makes getString throw JSONException, which ends parsing and
					// leaves out the partly built row.
					row.add(obs.getString(field));
				}
				rows.add(row);
				index++;
			}
		} catch (JSONException e) {
			// After a JSON failure the object still holds the headings and any rows added before
			// the failure.
			com.quarelia.util.ErrorLogger.reportException(e);
		}

	}

	@Override
	public IntHolder resolve(IntHolder index, RecordReader skipped)
			throws IOException, com.quarelia.util.OperationException {
		int count = 0;
		// A null index starts the replay at row 0, which is the header row for JSON-built sources.
		if (index != null) {
			count = index.value;
		}
		while (count < rows.size()) {
			List<String> row = rows.get(count);
			int j = 0;
			while (j < row.size()) {
				String value = row.get(j++);
				skipped.addField(value);
			}
			if (!skipped.endRecord()) {
				// Returning count + 1 makes the next call resume after the row that was just fed.
				return new IntHolder(count + 1);
			}
			count++;
		}
		return null;
	}
}
