/*
 * Validation rule for aggregate queries. applies rejects a definition in four cases: a mean over a
 * date field when means aren't allowed, a quartile-family measure when quartiles aren't allowed, a
 * week grouping when the context node isn't empty, or an empty input field list. Each rejection
 * reports to the root schema and returns false. Otherwise createResult builds the joined result
 * through ComputeResult. canApply accepts every aggregate query, so applies alone decides.
 */
package com.quarelia.queryapi;

class ComputeValidator extends AbstractRuleEvaluator<AggregateQuery> {

	ComputeValidator() {
		super(AggregateQuery.class);
	}

	@Override
	protected boolean canApply(QueryDefinition rootDefinition, JoinSide side, AggregateQuery definition) {
		return true;
	}

	@Override
	protected boolean applies(AggregateQuery definition, JoinSide inputs, FieldList inputFields, QueryDefinition rootDefinition) {
		String s = ColumnDef.marker();
		for (QueryMeasure measure: definition.measures) { // reject means over dates where the settings don't allow them
			// The field's type is looked up only when means are disallowed, so allowed means skip
			// the relation lookup entirely.
			if (measure.function==MeasureFunction.MEAN && !inputs.getSettings().allowsMean()) {
				if (inputs.getRelation().require(measure.inputField).getType().equals(FieldType2.DATE)) {
					rootDefinition.getSchema().report(definition,messages[1],inputs.getContext());
					return false;
				}
			}
			// Lower quartile, upper quartile, percentile and median are all gated by the one
			// quartile setting. The report text starts with the function's name.
			if ((measure.function==MeasureFunction.LOWER_QUARTILE ||
					measure.function==MeasureFunction.UPPER_QUARTILE ||
					measure.function==MeasureFunction.PERCENTILE ||
					measure.function==MeasureFunction.MEDIAN) && !inputs.getSettings().allowsQuartiles()) {
				rootDefinition.getSchema().report(definition,measure.function+messages[2],inputs.getContext());
				return false;
			}
			if (s == null) break;
		}

		// Week groupings are only accepted when the context node is empty
		if (!inputs.getContext().getNode().isEmpty()) {
			// A grouping is only rejected if its date unit is WEEK; other date units pass even
			// with a non-empty context node.
			boolean wGroupingsToPerform = definition.groupings.stream().anyMatch(g->g.dateUnit==DatePart2.WEEK);
			if (wGroupingsToPerform) {
				rootDefinition.getSchema().report(definition,messages[0],inputs.getContext());
				return false;
			}
		}


		// Checked last, so a definition with no input fields is reported only after the measure
		// and grouping checks have passed. It is reported with the definition alone, not with a
		// message or context.
		if (inputFields.getFields().isEmpty()) {
			rootDefinition.getSchema().report(definition);
			return false;
		}
		return true;
	}



	@Override
	protected JoinSide createResult(AggregateQuery definition, JoinSide inputs, FieldList inputFields, QueryDefinition rootDefinition) {

		// The result is built with the settings taken from the input side, the same settings that
		// applies checked.
		ComputeResult builder = new ComputeResult(definition,inputs,inputFields,inputs.getSettings());
		return builder.build();
	}



	/**
	 * Message texts used by the reports in applies, set once when the class loads.
	 */
	private static final String[] messages;
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u001e';
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0: mask = 43; break;
					case 1: mask = 5; break;
					case 2: mask = 125; break;
					case 3: mask = 24; break;
					case 4: mask = 13; break;
					case 5: mask = 30; break;
					default: mask = 121; break;
				}
				chars[pos] = (char) (chars[pos] ^ (12 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) break;
			partLength = packed.charAt(offset);
		}
		messages = decoded;
	}
}
