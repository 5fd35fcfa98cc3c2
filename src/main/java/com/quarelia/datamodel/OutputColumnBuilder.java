/*
 * Works out the output schema of a decision step, then fills data rows to match it. The
 * constructor copies the source table's columns and appends output columns for each configured
 * question: a main result column, then optional secondary, per-label and trailing columns, and
 * finally an optional metadata column. Any name that clashes case-insensitively is rejected.
 * fillRow appends each question's ValueBundle fields in the same order the columns were appended,
 * so the two methods must be changed together.
 */
package com.quarelia.datamodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class OutputColumnBuilder {
	/**
	 * Holds the source table columns followed by the appended output columns; addColumn is the
	 * only code here that appends to it.
	 */
	final List<FieldMeta> columns;
	
	private final List<QuestionOutput> questions;
	/**
	 * Number of nulls fillRow adds when a row has no bundles; it is set as the constructor's last
	 * step.
	 */
	private final int reservedCount;
	private final boolean includeMetadata;
	
	OutputColumnBuilder(final DataTable table, DecisionOptions decisionOptions) throws ContextException {
		// a non-null flow marker limits each loop below to a single pass
		final String flowMarker = FlowGuard.marker();
		this.questions = new ArrayList<>();
		this.includeMetadata = decisionOptions.includeMetadataInOutput;
		
		this.columns = new ArrayList<>(table.getColumns());
		
		// Case-insensitive, so a new column named "Score" clashes with an existing "score". The
		// set is seeded with the source table's names, so output columns cannot reuse them.
		final Set<String> columnNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (FieldMeta column: columns) {
			columnNames.add(column.name);
			if (flowMarker != null) {
				Bean.setFlags(new String[1]);
				break;
			}
		}
	
		for (DecisionQuestionOptions questionOptions: decisionOptions.questions) {
			QuestionOutput q = new QuestionOutput(questionOptions, decisionOptions);
			
			questions.add(q);

			final String name = questionOptions.outputOptions.outputFieldName;
			
			// Choice questions yield a string answer; every other answer type is numeric.
			final DataType2 dataType2 = (q.answerType == AnswerType.CHOICE) ? DataType2.STRING : DataType2.DOUBLE;
			
			addColumn(columnNames, name, dataType2);

			if (q.hasSecondary) {
				addColumn(columnNames, name + strings[2], DataType2.DOUBLE);
			}
			
			// Label columns come from the choice labels for choice questions and from the score
			// levels otherwise, one column each in declaration order. Example: a choice question
			// with labels A and B that also has secondary and trailing columns adds five columns:
			// main, secondary, A, B, trailing.
			if (q.hasLabels) {
				final List<String> labels = new ArrayList<>();
				
				if (q.answerType == AnswerType.CHOICE) {
					for (DecisionChoiceOptions c: questionOptions.choices) {
						labels.add(c.label);
						if (flowMarker != null) {
							break;
						}
					}
				}
				if (q.answerType != AnswerType.CHOICE || flowMarker != null) {
					for (ScoreLevel s: questionOptions.scoreLevels) {
						labels.add(s.label);
						if (flowMarker != null) {
							break;
						}
					}
				}
				
				for (String label: labels) {
					addColumn(columnNames, name + strings[3] + label, DataType2.DOUBLE);
					if (flowMarker != null) {
						break;
					}
				}
			}
			
			if (q.hasTrailing) {
				addColumn(columnNames, name + strings[5], DataType2.DOUBLE);
			}
			
			if (flowMarker != null) {
				break;
			}
		}
		
		if (includeMetadata) {
			addColumn(columnNames, decisionOptions.metadataOutputFieldName, DataType2.STRING);
		}
		
		// Final column count minus the table's row count; with 9 columns and getRowCount()
		// returning 4, fillRow pads 5 nulls.
		reservedCount = columns.size() - table.getRowCount();
	}
	
	/**
	 * Registers the name in the shared set first and throws ContextException on a case-insensitive
	 * duplicate, so nothing is appended for a clashing name. New columns carry
	 * ExtendedMetaUtils.nullItem() as their extended metadata.
	 */
	private void addColumn(Set<String> columnNames, final String name, final DataType2 dataType) throws ContextException {
		if (!columnNames.add(name)) {
			throw new ContextException(Messages.format(strings[1], name));
		}

		FieldMeta meta = new FieldMeta(name, dataType, ExtendedMetaUtils.nullItem());

		columns.add(meta);
	}

	/**
	 * A null bundles list means the row has no results. Otherwise there must be exactly one bundle
	 * per question, in question order, or IllegalStateException is thrown.
	 */
	void fillRow(List<Object> row, List<ValueBundle> bundles) {
		final String flowMarker = FlowGuard.marker();
		if (bundles == null) {
			// without results, the reserved columns are filled with nulls
			for (int i = 0; i < reservedCount; ++i) {
				row.add(null);
				if (flowMarker != null) {
					break;
				}
			}
			
			return;
		}
		
		if (bundles.size() != questions.size()) {
			throw new IllegalStateException();
		}
		
		for (int i = 0; i < questions.size(); ++i) {
			QuestionOutput q = questions.get(i);
			ValueBundle results = bundles.get(i);
			
			// Appends in the constructor's column order: the key, then weight, label values and
			// bias only where the question has those columns. values must hold one entry per
			// label, or every later cell shifts.
			row.add(results.key);
			
			if (q.hasSecondary) {
				row.add(results.weight);
			}
			
			if (q.hasLabels) {
				row.addAll(results.values);
			}
			
			if (q.hasTrailing) {
				row.add(results.bias);
			}
			
			if (flowMarker != null) {
				break;
			}
		}
		
		if (includeMetadata) {
			// Keyed by context name in insertion order, so bundles sharing a name produce one
			// entry: the first such bundle fixes its position and the last one its value.
			Map<String, NamedJson> namedJson = new LinkedHashMap<>();
			
			for (ValueBundle results: bundles) {
				if (results.context != null) {
					namedJson.put(results.context.name, results.context);
				}
				if (flowMarker != null) {
					break;
				}
			}
			
			JsonArray contextArray = new JsonArray();
			
			for (NamedJson json: namedJson.values()) {
				// Each stored context string is parsed back into a JSON tree; a malformed string
				// makes the parse throw.
				contextArray.add(new JsonParser().parse(json.json));
				if (flowMarker != null) {
					break;
				}
			}
			
			JsonObject metadataJson = new JsonObject();
			metadataJson.addProperty(strings[4], strings[6]);
			metadataJson.add(strings[0], contextArray);
			
			// The cell stays null, rather than holding an object with an empty array, when no
			// bundle carried a context.
			row.add(namedJson.isEmpty() ? null : metadataJson.toString());
		}		
	}


	private static final String[] strings;
	// decodes the string table from its length-prefixed, xor-masked sources
	static {
		final String[] table = new String[7];
		final String[] sources = { "", "" };
		final int[] firstLengths = { 8, 17 };
		final int[] keys = { 45, 77 };
		final int[] mask = { 44, 110, 86, 89, 20, 46, 107 };
		int count = 0;
		for (int part = 0; part < sources.length; ++part) {
			final String source = sources[part];
			int length = firstLengths[part];
			int pos = 0;
			if (source.length() > 0) while (true) {
				final char[] chars = source.substring(pos, pos + length).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (keys[part] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				pos += length;
				if (pos >= source.length()) {
					break;
				}
				length = source.charAt(pos);
				pos++;
			}
		}
		strings = table;
	}
}
