/*
 * Applies column formulas to a data table. Each evaluateWithData call records totals through the
 * tracker, builds a BlockSource graph once from a copy of the first table, may open a scorer
 * session, and then resolves results. If buildGraph found a formula, results come through a
 * DataSetLoader, which evaluate later reuses; otherwise they come straight from the block source.
 * Errors collected by the graph become CacheListener entries in results. buildGraph and
 * resolveResults share hasFormula, formulaLabel and valid, and close releases the session, the
 * graph callback and the calculator.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.google.gson.JsonObject;
import com.quarelia.AggregateStats;
import com.quarelia.BlockSource;
import com.quarelia.ContextualException;
import com.quarelia.DataTable2;
import com.quarelia.ErrorContext;
import com.quarelia.EvalException;
import com.quarelia.ExceptionSnapshot;
import com.quarelia.FieldMeta;
import com.quarelia.ProjectContext2;
import com.quarelia.TreeNode2;
import com.quarelia.PlatformSettings;
import com.quarelia.RowScope;
import com.quarelia.util.CacheListener;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class FormulaEvaluator2 {

	/**
	 * Passes a null supplier, so evaluateWithData never creates a scoring session for this
	 * instance.
	 */
	public FormulaEvaluator2(QueryExecutor2 config, TaskQueue context) {
		this(config, context, null);
	}

	public FormulaEvaluator2(QueryExecutor2 config, TaskQueue context, Supplier<QuestionScorer> sessionSupplier) {
		this.sessionSupplier = sessionSupplier;
		this.config = config;
		this.context = context;

		// The stats map exists only when platform settings are present and strict, and caching
		// plus a notice only when they are also verbose; with stats left null, logStats does
		// nothing.
		if (PlatformSettings.instance != null) {
			if (PlatformSettings.instance.isStrict()) {
				stats = new HashMap<>();
				if (PlatformSettings.instance.isVerbose()) {
					useCache = true;
					MessageDialogs.showNoticeDefault(Messages.getMessage(strings[5]), Messages.getMessage(strings[6]));
				}
			}
		}

	}

	/**
	 * The calculator is assigned only in resolveResults on the formula path, so this needs an
	 * earlier evaluateWithData call that found a formula.
	 */
	public DataTable evaluate(Position2 position) throws Exception {
		if (session != null) {
			session.ensureOpen();
		}
		return calculator.fetch(position);
	}

	public boolean isCalculatorReady() {
		return calculator != null;
	}

	public DataTable evaluateWithData(Position2 position, DataTable data, FormatSettings format) throws Exception {
		// The returned offset shifts error row numbers below when no calculator exists.
		long rowOffset = tracker.addTotal(position, data);

		// The graph is built once from a copy, so later calls reuse the graph built from the first
		// table; a null graph means no column had a display name, and every call then returns the
		// data unchanged.
		if (!initialized) {
			graph = buildGraph(data.copy(), format);
			initialized = true;
		}

		if (graph == null) {
			return data;
		}

		// Boundary positions never trigger session creation.
		boolean evaluatingGroundTruth = position.isBoundary();

		if (!evaluatingGroundTruth) {
			if (sessionSupplier != null) {
				// A session is made at most once: only while none exists and some column's display
				// name contains a reference.
				boolean formulasUsed = session == null && config.getColumns().stream().anyMatch(c -> FormulaUtils.containsReference(c.displayName));
				if (formulasUsed) {
					session = sessionSupplier.get();
					graph.attachScorer(session);
				}
			}
		}

		// Abort early:
		if (session != null) {
			session.ensureOpen();
		}

		if (graph != null) {
			data = resolveResults(graph, position, format, data);
		}

		// Abort early:
		if (session != null) {
			session.ensureOpen();
		}

		// Results are replaced only when errors exist; a call without errors leaves the previous
		// list in place.
		SortedMap<String, ExceptionSnapshot> errored = graph.getErrors();
		if (!errored.isEmpty()) {

			results = new ArrayList<CacheListener>(errored.size());
			for (String id : errored.keySet()) {

				ExceptionSnapshot wrapper = errored.get(id);

				// Rows are shown one-based: for column 4 with no calculator and rowOffset 10, the
				// message reports 15.
				long dataIndex = wrapper.column;
				if (calculator == null) {
					dataIndex += rowOffset;
				}

				String msg = wrapper.getDescription();
				String text = strings[4] + id + strings[7] + (dataIndex + 1) + strings[2] + msg;
				FormattedColumn column = data.findRow(id, true);
				// Maps the failing column back to its config entry by case-insensitive name and
				// throws IllegalStateException if none matches.
				int index = config.getColumns().stream().filter(c -> ValueUtils.equalIgnoreCase(c.column.name, column.getName())).findFirst().map(c -> c.columnIndex).orElseThrow(IllegalStateException::new);

				results.add(new CacheListener(strings[12], text, false, config.getColumnName(index)));
			}

		}
		return data;
	}

	/**
	 * Creates the BlockSource lazily at the first column with a non-blank display name and
	 * registers an ErrorContext at that column's index; it returns null if all names are blank.
	 */
	private BlockSource buildGraph(DataTable data, FormatSettings formats) throws Exception {
		boolean evaluated = false;
		com.quarelia.DataTable table = null;
		BlockSource task = null;

		List<ColumnValueResolver> columns = config.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ColumnValueResolver factory = columns.get(i);

			if (factory.displayName == null || factory.displayName.trim().isEmpty()) {
				continue;
			}
			evaluated = true;
			if (task == null) {
				table = ResultSetUtils.fromRows(data, formats);
				task = new BlockSource(table);
			}

			ErrorContext loader = new ErrorContext(factory.displayName);
			task.setErrorAt(i, loader);

			// Binding is only needed on the first pass, for the formula label or the node counts
			if (valid != null) {
				continue;
			}
			// After a formula is found, binding is skipped for the remaining columns unless node
			// counts are kept.
			if (hasFormula && unresolvedCounts == null) {
				continue;
			}

			TreeNode2 expression;
			try {
				loader.attach(new ProjectContext2(table, false));
				expression = loader.getTree();

			} catch (ContextualException ex1) {
				String des = factory.column.name;
				String msg = ex1.appendContext(loader.expression);
				throw new ValidationException(strings[3] + des + strings[8] + msg, config.getColumnName(factory.columnIndex));
			}

			// formulaLabel is reassigned for each bound column until one yields a formula, so it
			// reflects that column or, failing all, the last one tried.
			if (!hasFormula) {
				String code = extractFormula(expression);
				hasFormula = code != null;
				formulaLabel = Messages.format(strings[10], code, factory.column.name);
			}

			if (unresolvedCounts != null) {
				expression.visitPost(node -> {
					String name = node.toPlainString();
					unresolvedCounts.computeIfAbsent(name, s -> new AtomicInteger(0)).incrementAndGet();
					return true;
				});
			}

		}

		if (valid == null) {
			if (unresolvedCounts != null) {
				ArrayList<String> keys = new ArrayList<>(unresolvedCounts.keySet());
				Collections.sort(keys, (o1, o2) -> {
					int c = Integer.compare(unresolvedCounts.get(o1).get(), unresolvedCounts.get(o2).get());
					if (c != 0) {
						return c;
					}
					return o1.compareTo(o2);
				});
				System.err.println(strings[9]);
				for (String key : keys) {
					System.err.println(strings[1] + unresolvedCounts.get(key).get() + strings[0] + key);
				}
				System.err.println();
			}

		}
		// True when at least one column had a display name.
		this.valid = evaluated;


		return task;
	}

	/**
	 * A null tree gives null, which keeps hasFormula false.
	 */
	private String extractFormula(TreeNode2 expression) throws EvalException {
		if (expression == null) {
			return null;
		}
		return expression.findFirstValue();
	}

	private DataTable resolveResults(BlockSource source, Position2 position, FormatSettings format, DataTable data) throws Exception {
		DataTable output;
		// Without a formula, the table is rebuilt from the current data, every row is loaded, and
		// the rows are wrapped with metadata taken from the config columns in order.
		if (!hasFormula) {
			source.table = ResultSetUtils.fromRows(data, format);
			source.load(null, RowScope.ALL, true, stats, useCache);
			com.quarelia.DataTable table = source.getTable();
			List<List> rows = ResultSetUtils.readRows((DataTable2) table, 0, table.getRowCount());
			ArrayList<FieldMeta> meta = new ArrayList<>();
			for (ColumnValueResolver factory : config.getColumns()) {
				meta.add(factory.column);
			}
			output = new DataTable(meta, rows, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);

		} else {

			// A new loader is created on every call and replaces the field, which evaluate then
			// uses.
			calculator = new DataSetLoader(config.getInfo(), config.getColumns(), context, formulaLabel);
			calculator.load(source, format, stats, useCache);
			output = calculator.fetch(position);
		}

		// Every input column must exist in the output ignoring case; the match is renamed to the
		// input's exact casing, and otherwise IllegalStateException is thrown.
		List<FieldMeta> columns = data.listColumns();
		for (FieldMeta c : columns) {
			Optional<FieldMeta> data2 = output.getColumns().stream().filter(x -> {
				return x.name.equalsIgnoreCase(c.name);
			}).findAny();
			if (data2.isPresent()) {
				data2.get().name = c.name;
				continue;
			} else {
				String name = c.name;
				throw new IllegalStateException(strings[11] + name + strings[13]);
			}
		}

		return output;
	}

	/**
	 * True before the first graph build and afterwards only if some column had a display name.
	 */
	public boolean isValid() {
		if (valid == null || valid) {
			return true;
		}
		return false;
	}

	public void close() {
		if (session != null) {
			session.close();
		}
		if (graph != null) {
			graph.setCallback(null);
		}
		if (calculator != null) {
			calculator.close();
		}
	}

	private final QueryExecutor2 config;
	private final Supplier<QuestionScorer> sessionSupplier;
	private QuestionScorer session;
	private final TaskQueue context;
	private boolean hasFormula = false;
	private String formulaLabel = null;
	private Boolean valid = null;
	private Map<String, AtomicInteger> unresolvedCounts = null;
	private DataSetLoader calculator = null;
	private TotalsTracker tracker = new TotalsTracker();
	/**
	 * Messages from the most recent call that produced errors.
	 */
	List<CacheListener> results;

	private boolean useCache = false;
	private Map<String, AggregateStats> stats = null;
	private boolean initialized = false;
	private BlockSource graph = null;

	/**
	 * Writes one log line per stats entry, with count and sum divided by 1000.0, so a count of
	 * 2500 is logged as 2.5.
	 */
	public void logStats(String projectName, String projectId, String groupName, String groupId) {
		if (stats != null) {
			stats.forEach((k, s) -> {
				JsonObject profile = null;
				if (s.nested != null) {
					profile = s.nested.toJson();
				}
				Logging.log.info(StatsFormatter.format(projectName, projectId, groupName, groupId, k, s.startTime, s.endTime, s.count / 1000.0, s.sum / 1000.0, s.maxLevel, profile));
			});
		}
	}

	private static final String[] strings;

	private final static int keys[] = { 91, 80, 116, 81, 34, 97, 112 };

	// Decodes the string table: two encoded blocks, each with its own seed
	static {
		String[] strs = new String[14];
		int strc = 0;
		int seed = 89;
		String svcd = "";
		int svlen = svcd.length();
		int offs = 3;
		int pos = -1;
		if (svcd.length() > 0) while (true) {
			pos++;
			String code = svcd.substring(pos, pos + offs);
			strs[strc++] = fillBuffer(code.toCharArray(), seed);
			pos += offs;
			if (pos >= svlen) {
				if (seed == 113) {
					break;
				}
				svcd = "";
				svlen = svcd.length();
				offs = 13;
				pos = -1;
				seed = 113;
			} else {
				offs = svcd.charAt(pos);
			}
		}
		strings = strs;
	}

	/**
	 * Rewrites the given array in place, XOR-ing each char with seed XOR the key at position i
	 * modulo the key count, and returns the interned result.
	 */
	private static String fillBuffer(final char value[], final int seed) {
		for (int i = 0; i < value.length; i++) {
			value[i] = (char) (value[i] ^ (seed ^ keys[i % keys.length]));
		}
		return new String(value).intern();
	}


}
