/*
 * Runs a batch of query steps and returns their results as one JSON object keyed by dataset id.
 * For each step, runQuery resolves the dataset through datasetSource, counts its rows, fetches a
 * preview bounded by the step's retrieve mode, and caches the result on the dataset binding. A
 * later call that gets a binding whose view is already set reuses it. Query and unexpected
 * failures become error results instead of exceptions, so one bad dataset does not stop the
 * others. WrappedException is the exception to this and propagates.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.Range;
import com.quarelia.queryapi.RangeOperation;
import com.quarelia.queryapi.SqlDiagnostics;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.DatasetException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskGuard;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Objects;

public class AbstractItemList extends ExecutableTask2<DataQnaSettings, ExecuteQueryRequest> {

	/**
	 * Decides whether a dataset id is unavailable and resolves a step to a DatasetBinding, whose
	 * view, query and filter fields runQuery reads and fills.
	 */
	private final DependencyRule datasetSource;

	public AbstractItemList(
			Connection2 connection,
			TraceNode trace,
			FormatSettings goviewLauncher,
			DependencyRule datasetSource,
			JsonBinder jsonBinder2
	) {
		super(
				strings[1],
				strings[3],
				ExecuteQueryRequest.class,
				connection,
				trace,
				goviewLauncher,
				jsonBinder2);
		this.datasetSource = datasetSource;
	}

	@Override
	public JsonResult executeInner(ExecuteQueryRequest input, IntegrationContext<DataQnaSettings> chatContext, DefaultBean getCal, ThrowingConsumer<String, IntegrationException> callback, JsonBinder jsonBinder) throws TaskException, IntegrationException, QueryException3 {
		// Read once per call: when it is null, the loop stops after the first step and the method
		// then throws instead of returning.
		com.quarelia.bean.Bean[] beans = BeanRegistry.getCachedBeans();
		final Object jsonOutput;
		if (input.queries instanceof ArrayList) {
			JsonObject outputField = new JsonObject();
			for (QueryStep ctx2 : input.queries) {
				// Runs before each step, ahead of any progress message or query work for that
				// step.
				TaskGuard.check();
				if (callback != null) {
					String description = ctx2.describe();
					callback.accept(strings[4] + description);
				}
				// The step's own retrieve field supplies the mode that sets the preview size.
				QueryResult2 subelement = runQuery(ctx2, ctx2.retrieve, getCal);
				subelement.writeSummary(callback, utilities);
				JsonElement jsonTree = jsonBinder.toJsonTree(subelement);
				outputField.add(ctx2.dataset_id, jsonTree);
				if (beans == null) {
					break;
				}
			}
			if (beans == null) {
				throw new IllegalStateException(strings[0] + input);
			}
			JsonObject jsonElement = outputField;
			String json = jsonBinder.toJsonString(jsonElement, true);
			jsonOutput = JsonResult.of(json);
		} else {
			throw new IllegalStateException(strings[0] + input);
		}
		return (JsonResult) jsonOutput;
	}

	/**
	 * Never returns null: an unavailable dataset or a failed resolve yields an uncached error
	 * result, while a successful resolve yields the binding's view, computing and storing it first
	 * if it is unset.
	 */
	private QueryResult2 runQuery(QueryStep retrieve, RetrieveMode mode, DefaultBean getCal) throws TaskException {
		if (datasetSource.isUnavailable(retrieve.dataset_id)) {
			QueryResult2 output = new QueryResult2();
			output.query = retrieve;
			String message;
			{
				final String dataset_id = retrieve.dataset_id;
				message = strings[2] + dataset_id + strings[6];
			}
			output.error = message;
			return output;
		}
		final DatasetBinding dataset;
		try {
			dataset = datasetSource.resolve(retrieve);
		} catch (DatasetException e) {
			QueryResult2 output = new QueryResult2();
			output.query = retrieve;
			output.error = new ExceptionFactory(true).toMessage(e, this.restParams);
			return output;
		}

		// A view already set on the binding is returned as is, even if this call asks for a
		// different mode.
		if (dataset.view != null) {
			return dataset.view;
		} else {
			// Past this point a binding without a view must carry a query, otherwise a
			// NullPointerException leaves the method uncaught.
			QueryNode filteredNode = Objects.requireNonNull(dataset.query);

			int limit;
			try {
				// The row count comes from a separate aggregate query, and its debug text is
				// recorded before it runs.
				AggregateQuery countRowsQuery = AggregateQuery.ofCount(filteredNode);
				getCal.withQueryBuilder(ts -> ts.addFunctionCallDebug(countRowsQuery.toDebugString()));

				countRowsQuery.setStrictMode(false);
				TableQueryOutput rows1 = queryContext.execute(countRowsQuery, null, queryExecutor);

				// Stays 0 unless the result is exactly one row holding one Number, for example a
				// single cell of 42L gives a count of 42.
				long count = 0;
				if (rows1.records.size() == 1) {
					ArrayList<Object> row0 = rows1.records.get(0);
					if (row0.size() == 1) {
						Object value = row0.get(0);
						if (value instanceof Number) {
							count = ((Number) value).longValue();
						}
					}
				}

				// Preview limits: null or NONE gives 0, SAMPLE gives 10, and any other mode gives
				// 100.
				if ((mode == null) || (mode == RetrieveMode.NONE)) {
					limit = 0;
				} else if (mode == RetrieveMode.SAMPLE) {
					limit = 10;
				} else {
					limit = 100;
				}

				// Asks for one row more than the limit, for example 11 rows for SAMPLE and 1 row
				// for NONE.
				RangeOperation filteredPreviewNode = new RangeOperation(filteredNode, new Range(null, 1 + limit));
				getCal.withQueryBuilder(ts -> ts.addFunctionCallDebug(filteredPreviewNode.toDebugString()));

				filteredPreviewNode.setStrictMode(false);
				TableQueryOutput rows2 = queryContext.execute(filteredPreviewNode, null, queryExecutor);

				{
					// Diagnostics are logged when present, and the SQL text is added as well only
					// when the vertex diagnostics carry SqlDiagnostics.
					if (rows2.diagnostics != null) {
						getCal.withQueryBuilder(ts -> {
							ts.addFunctionCallDebug(rows2.diagnostics.toDebugString());

							if (rows2.diagnostics.queryVertexDiagnostics == null) return;
							if (!(rows2.diagnostics.queryVertexDiagnostics.additional instanceof SqlDiagnostics)) return;
							ts.addFunctionCallDebug(((SqlDiagnostics) rows2.diagnostics.queryVertexDiagnostics.additional).query);
						});
					}
				}
				// The view and the schema are stored on the binding, so later calls that get the
				// same binding skip both queries.
				dataset.view = QueryResult2.fromQuery(retrieve, mode, rows2, count, limit, utilities);
				dataset.filter = rows2.schema;
			} catch (WrappedException e) {
				throw e;
			} catch (QueryException3 | RestApiException e) {
				QueryResult2 output = new QueryResult2();
				output.query = retrieve;
				output.error = new ExceptionFactory(true).toMessage(e, this.restParams);
				dataset.view = output;
			} catch (Throwable e) {
				ErrorReporter2.report(e);
				QueryResult2 output = new QueryResult2();
				output.query = retrieve;
				output.error = strings[5];
				dataset.view = output;
			}
			assert (dataset.view != null);
		}
		return dataset.view;
	}

	private static final String[] strings;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[7];
		int index = 0;
		String temp = "";
		int temp3 = temp.length();
		char temp2 = 14;
		int j = -1;
		int temp6 = 55;
		boolean secondPart = false;
		if (temp.length() > 0) while (true) {
			j++;
			char[] temp4 = temp.substring(j, j + temp2).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 92;
					break;
				case 4:
					key = 11;
					break;
				case 5:
					key = 112;
					break;
				default:
					key = 118;
					break;
				}
				temp4[i] = (char) (temp4[i] ^ (temp6 ^ key));
				i++;
			} while (i < temp4.length);
			decoded[index++] = new String(temp4).intern();
			j += temp2;
			if (j < temp3) {
				temp2 = temp.charAt(j);
				continue;
			}
			if (secondPart) {
				break;
			}
			temp = "";
			temp3 = temp.length();
			temp2 = 72;
			j = -1;
			temp6 = 95;
			secondPart = true;
		}
		strings = decoded;
	}
}
