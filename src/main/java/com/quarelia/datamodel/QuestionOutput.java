package com.quarelia.datamodel;

/**
 * How one question of a decision block fills its output fields ({@link OutputColumnBuilder}): the answer, then the
 * probability of the selected choice (Choice, where asked for), the probability of each choice or score level
 * (where asked for; not for Yes/No) and the provider's confidence (where asked for; Choice and Score only).
 */
final class QuestionOutput {

	final AnswerType answerType;

	final boolean hasSecondary;

	final boolean hasLabels;

	final boolean hasTrailing;

	QuestionOutput(DecisionQuestionOptions question, DecisionOptions options) {
		this.answerType = question.answerType;
		this.hasSecondary = question.answerType == AnswerType.CHOICE && question.includeSelectedChoiceProbability;
		this.hasLabels = question.answerType != AnswerType.YES_NO && question.outputOptions != null
				&& question.outputOptions.includeAllProbabilities;
		this.hasTrailing = question.answerType != AnswerType.YES_NO && options.jevOptions != null
				&& options.jevOptions.advancedOptions != null && options.jevOptions.advancedOptions.includeConfidence;
	}
}
