package com.quarelia.datamodel;

import com.quarelia.util.ContextualException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AI question service's executor (an outside web service, not available here): it keeps the
 * questions, prompt and provider it is made with, and each execute refuses with "question service not available".
 */
public final class ExecutorFactory {

	private final List<DecisionQuestionOptions> questions;
	private final String prompt;
	private final ResultCollector collector;
	private final boolean stream;
	private final ProviderModel model;

	private ExecutorFactory(List<DecisionQuestionOptions> questions, String prompt, ResultCollector collector, boolean stream, ProviderModel model) {
		this.questions = new ArrayList<>(questions);
		this.prompt = prompt;
		this.collector = collector;
		this.stream = stream;
		this.model = model;
	}

	public static ExecutorFactory create(List<DecisionQuestionOptions> questions, String prompt, ResultCollector collector, boolean stream, ProviderModel model) {
		return new ExecutorFactory(questions, prompt, collector, stream, model);
	}

	public List<DecisionQuestionOptions> getQuestions() {
		return questions;
	}

	public String getPrompt() {
		return prompt;
	}

	public ResultCollector getCollector() {
		return collector;
	}

	public boolean isStream() {
		return stream;
	}

	public ProviderModel getModel() {
		return model;
	}

	/** Answers each input row's questions; here the service is not available, so it refuses. */
	public List<List<AnswerResult>> execute(List<Map<String, String>> rows) throws ContextualException {
		throw new ContextualException("question service not available" + (model == null ? "" : ": " + model.name));
	}
}
