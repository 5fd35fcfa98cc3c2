/*
 * Checks a DecisionOptions request and throws ValidationException, with a message from the table,
 * at the first problem found. validate first checks the request and its jevOptions and hands the
 * options to JevOptionsValidator. It then checks input field names and the metadata output field
 * name. Finally it checks either the dynamic question field names or the fixed question list. Each
 * fixed question goes through validateQuestion, which checks its text, answer type, labels and
 * output name before passing it to JevOptionsValidator.validateQuestion. Labels and output field
 * names are compared ignoring case when duplicates are rejected.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class QuestionnaireValidator {

    private QuestionnaireValidator() {
        // Private
    }

    /**
     * Validates the request. Throws a ValidationException if there are any problems.
     */
    public static void validate(DecisionOptions jevRequest) throws ValidationException {

        // Validate the request
        if ((jevRequest == null) || (jevRequest.jevOptions == null)) {
            // This null check must come before the JevOptionsValidator call, which receives
            // jevOptions directly.
            throw new ValidationException(Messages.get(messages[14]));
        }

        // Validate the options
        JevOptionsValidator.validate(jevRequest.jevOptions);

        // Validate the input field names
        if (!jevRequest.allFields) {
            // When allFields is false, at least one input field name is required, and the names
            // must be non-blank, without surrounding spaces and unique ignoring case.
            validateChoices(jevRequest.inputFields, 1, Messages.get(messages[3]));
        }

        // Validate the metadata output field name
        if (jevRequest.includeMetadataInOutput) {
            if (isBlankOrNull(jevRequest.metadataOutputFieldName)) {
                throw new ValidationException(Messages.get(messages[5]));
            }
            // A name with surrounding whitespace, such as " meta", differs from its trimmed form
            // and is rejected with the same message as a blank name.
            if (!jevRequest.metadataOutputFieldName.equals(jevRequest.metadataOutputFieldName.trim())) {
                throw new ValidationException(Messages.get(messages[5]));
            }
        }

        // Validate the dynamic questions field names
        if (jevRequest.questionsFromInput) {
            if ((jevRequest.questionInput == null)
                    || isBlankOrNull(jevRequest.questionInput.questionField)
                    || isBlankOrNull(jevRequest.questionInput.answerTypeField)
                    || isBlankOrNull(jevRequest.questionInput.outputNameField)) {
                throw new ValidationException(Messages.get(messages[1]));
            }
            // In dynamic mode the fixed questions list is skipped entirely: it gets no emptiness
            // check, no count limit and no per-question validation.
            return;
        }

        // Validate the questions list
        if ((jevRequest.questions == null) || jevRequest.questions.isEmpty()) {
            throw new ValidationException(Messages.get(messages[12]));
        }

        // If not in batch mode, validate the number of questions
        if (!jevRequest.jevOptions.advancedOptions.batchRecords && (jevRequest.questions.size() > 100)) {
            throw new ValidationException(Messages.format(messages[15], 100));
        }

        // Validate each question
        final Set<String> distinctFieldNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (final DecisionQuestionOptions questionConfig : jevRequest.questions) {
            validateQuestion(jevRequest, questionConfig);
            final String fieldName = questionConfig.outputOptions.outputFieldName;
            // validateQuestion has already ensured that outputOptions and its field name are
            // non-null and non-blank, so the name added here is usable. A false return from add
            // means an earlier question used the same name.
            if (!distinctFieldNames.add(fieldName)) {
                throw new ValidationException(
                        Messages.format(messages[0], fieldName));
            }
        }
    }

    /**
     * Validates a single question. Throws a ValidationException if there are any problems.
     */
    static void validateQuestion(DecisionOptions jevRequest, DecisionQuestionOptions questionConfig) throws ValidationException {

        // Validate the question
        if (questionConfig == null) {
            throw new ValidationException(Messages.get(messages[16]));
        }
        if (isBlankOrNull(questionConfig.question)) {
            throw new ValidationException(Messages.get(messages[13]));
        }
        if (questionConfig.answerType == null) {
            throw new ValidationException(Messages.get(messages[11]));
        }
        // The null check above is required because switching on a null enum throws a
        // NullPointerException instead of reaching the default case.
        switch (questionConfig.answerType) {
            case CHOICE:
                // A null choice entry is mapped to a null label, so it is reported as a blank
                // label instead of failing during extraction. CHOICE needs at least two labels.
                validateChoices(
                        (questionConfig.choices == null) ? null : questionConfig.choices.stream().map(
                                c -> (c == null) ? null : c.label).collect(Collectors.toList()),
                        2,
                        Messages.get(messages[8]));
                break;
            case SCORE:
                // Score levels follow the same rules as choices, with a minimum of two labels.
                validateChoices(
                        (questionConfig.scoreLevels == null) ? null : questionConfig.scoreLevels.stream().map(
                                c -> (c == null) ? null : c.label).collect(Collectors.toList()),
                        2,
                        Messages.get(messages[2]));
                break;
            case YES_NO:
                // YES_NO has fixed answers, so it has no labels to check.
                break;
            default:
                // Any other answer type value is rejected here.
                throw new ValidationException(Messages.get(messages[10]));
        }

        // Validate the Output options
        if ((questionConfig.outputOptions == null) || isBlankOrNull(questionConfig.outputOptions.outputFieldName)) {
            throw new ValidationException(Messages.get(messages[18]));
        }
        final String outputFieldName = questionConfig.outputOptions.outputFieldName;
        if (!outputFieldName.equals(outputFieldName.trim())) {
            throw new ValidationException(Messages.get(messages[7]));
        }

        // Validate the question against the options
        JevOptionsValidator.validateQuestion(jevRequest.jevOptions, questionConfig);
    }

    /**
     * Validates a list of labels: at least minSize of them, none blank, none with surrounding spaces
     * and no duplicates (ignoring case).
     */
    private static void validateChoices(final List<String> labels, int minSize, String what) throws ValidationException {
        // For example, with minSize 2, a list holding one label fails here, and so does a null
        // list. The message receives both the label kind and the minimum.
        if ((labels == null) || (labels.size() < minSize)) {
            throw new ValidationException(Messages.format(messages[4], what, minSize));
        }
        final Set<String> distinctLabels = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (final String label : labels) {
            if (isBlankOrNull(label)) {
                throw new ValidationException(Messages.format(messages[9], what));
            }
            if (!label.equals(label.trim())) {
                throw new ValidationException(Messages.format(messages[17], what));
            }
            // For example, with ["Low", "low"] the second add returns false under case-insensitive
            // order and the list is rejected.
            if (!distinctLabels.add(label)) {
                throw new ValidationException(Messages.format(messages[6], what));
            }
        }
    }

    private static boolean isBlankOrNull(String s) {
        // isBlank is also true for the empty string and for strings made only of whitespace.
        return (s == null) || s.isBlank();
    }


    /**
     * Each validator message is chosen by a fixed index into this array and passed to
     * Messages.get, or to Messages.format when it takes arguments.
     */
    private static final String[] messages;
    static {
        // Decodes the message table from two packed strings of length-prefixed chunks
        String[] m = new String[19];
        int n = 0;
        String s = "";
        int length = ""
                .length();
        char c = '>';
        int i = -1;
        int key = 63;
        boolean lastPart = false;
        if (s.length() > 0) while (true) {
            i++;
            char[] charArray = s.substring(i, i + c).toCharArray();
            int i2 = 0;
            do {
                int mask;
                switch (i2 % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                charArray[i2] = (char) (charArray[i2] ^ (key ^ mask));
                i2++;
            } while (i2 < charArray.length);
            m[n++] = new String(charArray).intern();
            i += c;
            if (i < length) {
                c = s.charAt(i);
                continue;
            }
            if (lastPart) {
                break;
            }
            s = "";
            length = ""
                    .length();
            c = '\'';
            i = -1;
            key = 94;
            lastPart = true;
        }
        messages = m;
    }
}
