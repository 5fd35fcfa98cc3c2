/*
 * Runs one named calculation and returns its outcome as JSON. validateRequest checks the spec and
 * rewrites input references to resolved ids, and toQueryValue turns each input value into a typed
 * column. execute then builds a one-row inline table, evaluates the formula over it as a mapped
 * field through the query engine, stores the result in the calculation store and returns the
 * substituted formula text. Every failure path returns a JSON error carrying the calc_id, and all
 * message text comes from a table filled once by the static initializer and read through s.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.DefaultQueryProvider;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.InlineDataQuerySource;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.util.DetailedException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Flags2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.PropagatedException;
import com.quarelia.util.Texts;
import com.quarelia.util.ThrowingConsumer;

public class CalculationExecutor
extends ProviderDefinition<DataQnaSettings, CalculationSpec> {

	private final DependencyRule resolver;
	private final BeanRegistry calcStore;
	private final FormatSettings formatter;
	/**
	 * Built once in the constructor and shared by every execute call on this executor.
	 */
	private final Connection2 queryEngine;
	/**
	 * Chooses which note text goes into a successful response, one form including the calc_id.
	 */
	private final boolean showCalcId;

	public CalculationExecutor(DependencyRule resolver, BeanRegistry calcStore, FormatSettings formatter, boolean showCalcId) {
		super(
				s(16),
				s(32),
				CalculationSpec.class);

		this.resolver = resolver;
		this.calcStore = calcStore;
		this.formatter = formatter;
		this.showCalcId = showCalcId;
		this.queryEngine = Connection2.of(new DefaultQueryProvider(
				QueryContext3.of(CalculationExecutor.class, s(10))));
	}

	@Override
	public ExecutionResult execute(
			CalculationSpec spec,
			IntegrationContext<DataQnaSettings> context,
			DefaultBean rules,
			ThrowingConsumer<String, IntegrationException> updates,
			JsonBinder jsonBinder) throws ProcessingException, EvaluationException {

		try {
			// Validation runs first because it also rewrites query_id and calc_id on the inputs to
			// their resolved forms.
			String invalid = this.validateRequest(spec);
			if (invalid != null) {
				return ExecutionResult.of(ResultStatus.SCHEMA, this.errorResponse(spec, invalid, jsonBinder));
			}

			// Insertion order follows spec.inputs, so the output field name and the rendered
			// formula see the inputs in the order given.
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			TableQueryOutput inputTable = new TableQueryOutput();

			inputTable.schema = new SchemaFieldsQueryOutput();
			inputTable.records = new ArrayList<ArrayList<Object>>();

			ArrayList<Object> inputRow = new ArrayList<Object>();

			for (InputValue input : spec.inputs) {
				PairEntry<FieldType2, Object> typed = this.toQueryValue(input.value);
				// A null here means an unsupported value type or a DateValue without a date,
				// reported as a schema error naming the input.
				if (typed == null) {
					return ExecutionResult.of(ResultStatus.SCHEMA, this.errorResponse(spec, s(2) + input.name + s(24), jsonBinder));
				}
				// The schema field and the row value are added in the same iteration, so column i
				// always lines up with value i of the single row.
				inputTable.schema.fields.add(new SchemaField(input.name, typed.first(), ExtendedMetaUtils.EMPTY));
				inputRow.add(typed.second());
				values.put(input.name, typed.second());
			}

			inputTable.records.add(inputRow);

			// The output column name is derived from the input names, and the result column is
			// later located by this exact name.
			String outputField = Texts.join(s(15), values.keySet(), Flags2.CHECKED_EXTRA);
			MappedQuery query = new MappedQuery();
			query.input = new InlineDataQuerySource(inputTable);
			query.dependencyRules = com.quarelia.queryapi.DependencyRule.DEPEND_UPON_INPUT;
			query.includeAllInputFields = true;

			// The formula is resolved before being mapped, while spec.formula stays unresolved for
			// storage and rendering.
			String resolvedFormula = this.resolver.resolveFormula(spec.formula);
			query.mappings.add(FieldMapping.ofFormula(outputField, resolvedFormula));
			query.setStrictMode(false);

			// When rules are supplied they receive the built query before it runs.
			if (rules != null) {
				rules.withQueryBuilder(q -> q.setQuery(query.build()));
			}

			TableQueryOutput result = this.queryEngine.run(query, null, s(20), null);

			// No break, so if several columns share the name, the last one wins.
			int outputIndex = -1;
			for (int i = 0; i < result.schema.fields.size(); i++) {
				if (outputField.equals(result.schema.fields.get(i).name)) {
					outputIndex = i;
				}
			}

			// Success needs both the output column and exactly one row, matching the one input
			// row; zero or several rows are a logic error.
			if (outputIndex < 0 || result.records.size() != 1) {
				return ExecutionResult.of(ResultStatus.LOGIC, this.errorResponse(spec, s(27), jsonBinder));
			}

			Object value = result.records.get(0).get(outputIndex);

			Calculation calculation = new Calculation();
			calculation.calc_id = spec.calc_id;
			calculation.title = spec.title;
			calculation.intent = spec.intent;
			calculation.inputs = spec.inputs;
			calculation.formula = spec.formula;
			// Date results are stored as formatted text, and any other value is kept as returned
			// by the query.
			calculation.result = value instanceof Date ? FormulaRenderer.formatValue(value, this.formatter) : value;
			// Registered in the same store that validateRequest checks with containsKey and
			// findKey.
			this.calcStore.addBean(calculation);

			String substituted = new FormulaRenderer(values, this.formatter).render(spec.formula);
			String display = FormulaRenderer.formatValue(value, this.formatter);
			String calculationText = substituted + s(22) + display;

			CalculationResult response = new CalculationResult();
			response.calc_id = spec.calc_id;
			response.calculation = calculationText;
			response.result = value instanceof Date ? FormulaRenderer.formatValue(value, this.formatter) : value;
			response.note = this.showCalcId ? s(25) + spec.calc_id + s(8) : s(12);

			if (updates != null) {
				// The progress update is sent only after the calculation has been stored.
				updates.accept(s(14) + spec.title + s(26) + FormulaRenderer.formatValue(value, this.formatter) + "");
			}

			return ExecutionResult.of(jsonBinder.toJsonString(jsonBinder.toJsonTree(response), true));

		} catch (PropagatedException e) {
			throw e;
		} catch (DetailedException e) {
			return ExecutionResult.of(ResultStatus.LOGIC, this.errorResponse(spec, e.getMessage(), jsonBinder));
		} catch (EvaluationException e) {
			throw e;
		} catch (QueryException3 | QueryException | RestApiException e) {
			// Query and REST failures are turned into a message by ExceptionFactory and returned
			// with LOGIC status.
			return ExecutionResult.of(ResultStatus.LOGIC, this.errorResponse(spec, new ExceptionFactory(true).toMessage(e, jsonBinder), jsonBinder));
		} catch (Throwable e) {
			// Unexpected throwables are reported and returned with THREW status, using the class
			// name when there is no message.
			ErrorReporter2.report(e);
			String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
			return ExecutionResult.of(ResultStatus.THREW, this.errorResponse(spec, s(33) + message, jsonBinder));
		}
	}

	private String validateRequest(CalculationSpec spec) {
		// A calc_id made only of whitespace is treated as missing.
		if (spec.calc_id == null || spec.calc_id.trim().isEmpty()) {
			return s(23);
		}

		if (this.calcStore.containsKey(spec.calc_id)) {
			return s(3) + spec.calc_id + s(18);
		}

		if (spec.inputs == null || spec.inputs.isEmpty()) {
			return s(34);
		}

		// At most 32 inputs are accepted; 33 is rejected with the count placed in the message.
		if (spec.inputs.size() > 32) {
			return s(29) + spec.inputs.size() + s(30);
		}

		Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>();

		for (InputValue input : spec.inputs) {
			if (input == null) {
				return s(11);
			}

			if (input.name == null || input.name.trim().isEmpty()) {
				return s(5);
			}

			// Names are compared after trimming and lower-casing, so "Rate" and " rate " count as
			// duplicates.
			if (seen.put(input.name.trim().toLowerCase(Locales.LOWERCASE_LOCALE), Boolean.TRUE) != null) {
				return s(17) + input.name + s(7);
			}

			if (input.source == null) {
				return s(4) + input.name + s(19);
			}

			// If source is none of these four constants, the input passes without further checks.
			switch (input.source) {
			case DATABASE:
				String queryId = this.resolver.resolveQuery(input.query_id);
				if (queryId == null) {
					return s(2) + input.name + s(9) + input.query_id + s(6);
				}
				// The input is changed in place, so later steps see the resolved query id.
				input.query_id = queryId;
				break;
			case CALCULATION:
				String calcId = this.calcStore.findKey(input.calc_id);
				if (calcId == null) {
					return s(2) + input.name + s(13) + input.calc_id + s(28);
				}
				// As above, the resolved store key replaces the given calc_id.
				input.calc_id = calcId;
				break;
			case MANUAL:
				if (input.quote == null || input.quote.trim().isEmpty()) {
					return s(2) + input.name + s(1);
				}
				break;
			case INTERPRETATION:
				if (input.basis == null || input.basis.trim().isEmpty()) {
					return s(2) + input.name + s(21);
				}
				break;
			}
		}

		// The formula is checked only after every input has passed, so input errors are reported
		// first.
		if (spec.formula == null) {
			return s(0);
		}

		return null;
	}

	private PairEntry<FieldType2, Object> toQueryValue(Object value) throws DetailedException {
		// Every Number becomes a double, so Integer 3 becomes 3.0 with NUMBER type.
		if (value instanceof Number) {
			return new Pair3<FieldType2, Object>(FieldType2.NUMBER, ((Number) value).doubleValue());
		}
		if (value instanceof String) {
			return new Pair3<FieldType2, Object>(FieldType2.TEXT, value);
		}
		if (value instanceof DateValue) {
			String date = ((DateValue) value).date;
			if (date == null) {
				return null;
			}
			// Only the first element of the parsed pair is used as the DATE column value.
			PairEntry<?, ?> parsed = DateUtils.parseWithFormat(date, null, this.formatter);
			return new Pair3<FieldType2, Object>(FieldType2.DATE, parsed.first());
		}
		// Any other type, including null, yields null, which execute reports as a schema error.
		return null;
	}

	private String errorResponse(CalculationSpec spec, String error, JsonBinder jsonBinder) throws EvaluationException {
		CalculationResult response = new CalculationResult();
		// The null check on spec lets this method build an error response without a calc_id.
		if (spec != null) {
			response.calc_id = spec.calc_id;
		}
		response.error = error;
		return jsonBinder.toJsonString(jsonBinder.toJsonTree(response), true);
	}

	private static final String ACTION_KEY;

	private static final String[] messages;

	/**
	 * Reads messages by index, so it only works after the static initializer has assigned the
	 * table.
	 */
	private static final String s(final int i) {
		return CalculationExecutor.messages[i];
	}

	// Decodes the packed message table in two blocks, each with its own key.
	static {
		// Each block holds length-prefixed parts. The first part's length is preset, and each
		// later length is read from the character at the current offset. Every character is XORed
		// with key ^ mask, where the mask repeats over the position modulo 7.
		String[] decoded = new String[35];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0013';
		int offset = -1;
		int key = 96;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			String part = packed.substring(++offset, offset + partLength);
			char[] chars = part.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 87;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			// When the first block is used up, the loop resets to the second block with its own
			// key and starting length and sets lastBlock, so the next exhaustion ends the loop.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0014';
			offset = -1;
			key = 61;
			lastBlock = true;
		}
		messages = decoded;
		// Assigned after messages because s reads from that array.
		ACTION_KEY = s(31);
	}

}
