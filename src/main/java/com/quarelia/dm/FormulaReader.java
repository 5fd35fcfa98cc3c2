package com.quarelia.dm;

import com.quarelia.ContextSupplier;
import com.quarelia.ParamsBuilder;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.InputRouterBlockOptions;
import com.quarelia.datamodel.Position2;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

/**
 * The reader of a formula block ({@link FormulaDefinition}): it routes the data of one input, the one whose number
 * (numbers start at 1) the block's formula gives once its parameters and input values are put in. A preview reads
 * the first input.
 */
class FormulaReader extends AbstractReader<InputRouterBlockOptions> {

	private final boolean preview;

	/** The number of the input that the formula gave; null until the first page is read. */
	private Integer inputNumber;

	FormulaReader(ExecutionContext2<InputRouterBlockOptions> context, boolean preview) {
		super(context);
		this.preview = preview;
	}

	@Override
	protected ImportResult read(String feed, Position2 position, TaskNode reporter) throws Exception {
		final int index = getInputNumber();
		if (index < 1 || index > context.getInputs().size() || context.getInput(index - 1) == null) {
			throw new ProcessingException("No input " + index);
		}
		final DataTable table = context.fields.readChunk(index - 1, position);
		return table == null ? null : new ImportResult(table);
	}

	private int getInputNumber() throws Exception {
		if (preview) {
			return 1;
		}
		if (inputNumber == null) {
			ContextSupplier params = context.defaultContext();
			if (params == null) {
				params = ParamsBuilder.resolveFor(context.getPrimaryLocal());
			}
			final String formula = context.getOptions2().formula;
			// input values are looked up in the first input, as RecordCountQuery evaluates its SQL
			final Integer firstDimension = context.getInputs().isEmpty() ? null : Integer.valueOf(0);
			final String value = TemplateEvaluator.evaluateInContext(firstDimension, context.fields, formula, null, null, params);
			try {
				inputNumber = Integer.valueOf(value == null ? "" : value.trim());
			} catch (NumberFormatException e) {
				throw new ProcessingException(formula, e);
			}
		}
		return inputNumber.intValue();
	}
}
