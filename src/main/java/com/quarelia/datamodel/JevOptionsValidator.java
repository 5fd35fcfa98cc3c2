package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

/**
 * Checks the Jev options of a questionnaire block ({@link QuestionnaireValidator}) against the limits their fields
 * state: at least one input record, at most 255 choices and 10 score levels per question.
 */
final class JevOptionsValidator {

    static final int MAX_CHOICES = 255;

    static final int MAX_SCORE_LEVELS = 10;

    private JevOptionsValidator() {
    }

    static void validate(JevDecisionOptions options) throws ValidationException {
        if (options.maxInputRecords < 1) {
            throw new ValidationException("Maximum input records must be at least 1");
        }
    }

    static void validateQuestion(JevDecisionOptions options, DecisionQuestionOptions question) throws ValidationException {
        if (question.answerType == AnswerType.CHOICE && question.choices != null && question.choices.size() > MAX_CHOICES) {
            throw new ValidationException("A question can have at most " + MAX_CHOICES + " choices");
        }
        if (question.answerType == AnswerType.SCORE && question.scoreLevels != null && question.scoreLevels.size() > MAX_SCORE_LEVELS) {
            throw new ValidationException("A question can have at most " + MAX_SCORE_LEVELS + " score levels");
        }
    }
}
