package com.quarelia;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.Range;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SortDirection;
import com.quarelia.queryapi.SortQuery;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.TableSort;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProcessException;
import com.quarelia.util.ThrowingConsumer;

public class ListValuesTask extends ExecutableTask2<ReportAiSettings, ListValuesParams> {

	// Decodes the class's string table from two packed, masked strings.
	static {
		String[] table = new String[12];
		int count = unpack("", '\u0015', 124, table, 0);
		unpack("", '\u0006', 24, table, count);
		strings = table;
	}
	private static final String[] strings;

	/* ======== instance ======== */

	private final QueryNode connection;

	public ListValuesTask(Connection2 connection2, TraceNode traceInfo, QueryNode query, FormatSettings converter, JsonBinder json) {
		super(strings[9], strings[8], ListValuesParams.class, connection2, traceInfo, converter, json);

		this.connection = query;
	}

	@Override
	public JsonResult executeInner(ListValuesParams params, IntegrationContext<ReportAiSettings> supplementaryInfo, DefaultBean defType, ThrowingConsumer<String, IntegrationException> observer, JsonBinder json) throws ProcessException, IntegrationException, QueryException3 {
		boolean initialized = ExecutableTask2.isInitialized();
		if (!DatasetScope.CELLS.accepts(supplementaryInfo)) {
			throw new ErrorFactory(true).build();
		}
		if (observer != null) {
			String fieldName = params.fieldName;
			String search = "";
			if (params.like != null)
			{
				search = strings[5]+params.like+"";
			}
			observer.accept(strings[4]+fieldName+""+search);
		}

		QueryNode result = this.connection;

		/**
		 * Filter
		 */
		if (params.like != null)
		{
			String like = params.like;
			if (like.startsWith("")) {
				like = like.substring(1);
			}
			if (like.endsWith("")) {
				like = like.substring(0, like.length() - 1);
			}
			if (!like.isEmpty()) {
				RecordFilterQuery filterResult = new RecordFilterQuery();
				filterResult.input = result;
				filterResult.filter = new Filter2(
						params.fieldName,
						FilterOperator.CONTAINS_IGNORE_CASE, like
				);
				result = filterResult;
			}
		}

		/**
		 * Aggregate
		 */
		AggregateQuery aggregateResult = new AggregateQuery();
		aggregateResult.input = result;
		ArrayList<
		com.quarelia.queryapi.Grouping> groupings = aggregateResult.groupings;
		groupings.add(new com.quarelia.queryapi.Grouping(
				params.fieldName,
				GroupingType.UNIQUE_VALUES,
				strings[11]
				));
		ArrayList<QueryMeasure> measures =
				aggregateResult.measures;
		measures.add(QueryMeasure.recordCount(strings[6]));

		/**
		 * Order by record count descending
		 */
		SortQuery sortQuery = new SortQuery(
				aggregateResult,
				new TableSort(
						strings[6],
						SortDirection.DESCENDING
				)
		);

		RangeOperation rangeOp = new RangeOperation(
				sortQuery,
				new Range(
						null,
						Integer.valueOf(100)
				)
		);

		/**
		 * Keep only the grouped field
		 */
		MappedQuery reorderQuery = new MappedQuery(
				rangeOp,
				new FieldMapping(
						strings[11],
						strings[11]
				)
		);

		/**
		 * Order by the grouped field ascending
		 */
		SortQuery sortQuery2 = new SortQuery(
				reorderQuery,
				new TableSort(
						strings[11],
						SortDirection.ASCENDING
				)
		);

		/**
		 * Analyse
		 */
		defType.withQueryBuilder(builder -> builder.setQuery(sortQuery2.toQuery()));
		TableQueryOutput values = this.queryContext.execute(
				sortQuery2,
				null,
				strings[0],
				queryExecutor
		);
		if (observer!=null)
		{
			int count = values.records.size();
			observer.accept(
					strings[1]+count+strings[3]);
		}

		/**
		 * Output json
		 */
		SchemaField schemaField = values.schema.fields.get(0);
		JsonArray json2 = new JsonArray(values.rowCount());
		for (List<Object> record : values.records) {
			json2.add(JsonValueConverter.toJsonValue(record.get(0), schemaField, utilities));
			if (!initialized)
			{
				Bean.setStringTable(new String[3]);
				break;
			}
		}
		return JsonResult.of(json.toJsonString(json2, true));
	}

	@Override
	protected String describeFailure(QueryException3 e) {
		return super.describeFailure(e)+strings[7];
	}

	/** Splits a packed string into length-prefixed segments and decodes each into {@code out}. */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		int segmentLength = firstLength;
		int position = -1;
		if (packed.length() == 0) return index; else while (true) {
			position++;
			out[index++] = unmask(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= packed.length()) {
				return index;
			}
			segmentLength = packed.charAt(position);
		}
	}

	private static String unmask(String segment, int key) {
		char[] chars = segment.toCharArray();
		int j = 0;
		do {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 66;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

}
