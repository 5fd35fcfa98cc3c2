package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the record processor of the decision block ({@link AnalysisTask}): it hands the records to the AI question
 * service's executor ({@link ExecutorFactory}), made with the block's questions, its shared context as the prompt and
 * the provider, and gives each answer's key as the question's result. The executor answers keys only, so the weight,
 * the per-label values and the bias of each result stay empty.
 */
final class ProcessorFactory {

	private ProcessorFactory() {
	}

	static RecordProcessor create(final List<DecisionQuestionOptions> questions, final String sharedContext,
			final JevDecisionOptions jevOptions, final boolean apiPreview, final ProviderModel details) {
		final ExecutorFactory executor = ExecutorFactory.create(questions, sharedContext, new ResultCollector(), false, details);
		return new RecordProcessor() {

			/** The executor keeps no place in the records: nothing to skip. */
			@Override
			public void skipTo(long recordIndex) {
			}

			@Override
			public List<List<ValueBundle>> convertRows(List<Map<String, Object>> rows) throws Exception {
				final List<Map<String, String>> records = new ArrayList<>(rows.size());
				for (Map<String, Object> row : rows) {
					final Map<String, String> record = new LinkedHashMap<>();
					row.forEach((name, value) -> record.put(name, value == null ? null : String.valueOf(value)));
					records.add(record);
				}
				final List<List<ValueBundle>> results = new ArrayList<>(rows.size());
				for (List<AnswerResult> answers : executor.execute(records)) {
					final List<ValueBundle> bundles = new ArrayList<>(questions.size());
					for (int i = 0; i < questions.size(); i++) {
						final DecisionQuestionOptions question = questions.get(i);
						final int labels = question.answerType == AnswerType.CHOICE ? question.choices.size() : question.scoreLevels.size();
						final List<Double> values = new ArrayList<>(labels);
						for (int j = 0; j < labels; j++) {
							values.add(null);
						}
						bundles.add(new ValueBundle(answers.get(i).key, null, values, null));
					}
					results.add(bundles);
				}
				return results;
			}
		};
	}
}
