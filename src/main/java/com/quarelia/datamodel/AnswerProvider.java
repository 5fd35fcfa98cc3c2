package com.quarelia.datamodel;

import com.quarelia.OptionSpec;

/**
 * Answers the question of an {@link OptionSpec} for {@link QuestionScorer}: by default the scorer's own
 * model run, or a source handed to it.
 */
@FunctionalInterface
public interface AnswerProvider {

	/** The answer to the question of the given spec: a choice, a yes/no or a score, as the spec's kind says. */
	Object answer(OptionSpec spec) throws Exception;
}
