package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.Range;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThrowingConsumer;

/**
 * The tool of a dashboard chat that reads a page of the records of the chat's query (ModelQuery.createPipeline, beside
 * {@link ListValuesTask}): the rows of the range the model asks for, as JSON records. Like the values tool it reads
 * cells, so it runs only where the integration may share them.
 */
public class PageUtils extends ExecutableTask2<ReportAiSettings, Range> {

	/** The name the model calls the tool by. */
	public static final String TOOL_NAME = "read_records";

	/** The query whose records are read. */
	private final QueryNode query;

	public PageUtils(Connection2 connection, TraceNode trace, QueryNode query, FormatSettings formatter, JsonBinder restParams) {
		super(TOOL_NAME, TOOL_NAME, Range.class, connection, trace, formatter, restParams);
		this.query = query;
	}

	@Override
	public JsonResult executeInner(Range range, IntegrationContext<ReportAiSettings> chat, DefaultBean bean, ThrowingConsumer<String, IntegrationException> progress, JsonBinder binder) throws IntegrationException, QueryException3 {
		if (!DatasetScope.CELLS.accepts(chat)) {
			throw new ErrorFactory(true).build();
		}
		RangeOperation page = new RangeOperation(query, range);
		TableQueryOutput rows = queryContext.execute(page, null, queryExecutor);
		JsonArray records = new JsonArray();
		for (List<Object> row : rows.records) {
			JsonObject record = new JsonObject();
			for (int i = 0; i < row.size(); i++) {
				SchemaField field = rows.schema.fields.get(i);
				record.add(field.name, JsonValueConverter.toJsonValue(row.get(i), field, utilities));
			}
			records.add(record);
		}
		return JsonResult.of(binder.toJsonString(records, true));
	}
}
