/*
 * Checks AI decision-question settings and throws a ValidationException with a localized message
 * at the first rule broken. validateQuestions is the full check: it validates the shared options,
 * then the request-level limits from the provider model, then each question against both the fixed
 * caps and the provider's caps. The message keys come from a string table that the static
 * initializer builds.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.AnswerType;
import com.quarelia.datamodel.DecisionQuestionOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.List;
import com.quarelia.datamodel.AiQueryOptions;
import com.quarelia.datamodel.ProviderModel;

public final class QuestionConfigValidator {
	private QuestionConfigValidator() {
	}

	public static void validateQuestions(List<DecisionQuestionOptions> questions, AiQueryOptions options, ProviderModel providerModel) throws ValidationException {
		validateOptions(options);

		// Provider defaults and record batching are rejected together, before any question is
		// examined.
		if (providerModel.useProviderDefaults && options.advancedOptions.batchRecords) {
			throw new ValidationException(Messages.get(strings[5]));
		}

		// The per-request question limit applies only when records are not batched, and an empty
		// list passes.
		if (!options.advancedOptions.batchRecords && questions.size() > providerModel.maxQuestionsPerRequest) {
			throw new ValidationException(Messages.format(strings[9], new Object[]{providerModel.maxQuestionsPerRequest}));
		}

		for (DecisionQuestionOptions qc : questions) {
			// Each question meets the fixed caps first and then the possibly tighter provider
			// caps. For example, 12 choices with maxChoices 10 fail here even though 12 is under
			// 255.
			validateQuestion(options, qc);

			if (qc.answerType == AnswerType.CHOICE && qc.choices.size() > providerModel.maxChoices) {
				throw new ValidationException(
					Messages.format(strings[10], new Object[]{providerModel.maxChoices}));
			}
			if (qc.answerType == AnswerType.SCORE && qc.scoreLevels.size() > providerModel.maxScoreLevels) {
				throw new ValidationException(Messages.format(strings[7], new Object[]{providerModel.maxScoreLevels}));
			}
		}
	}

	public static void validateQuestion(AiQueryOptions options, DecisionQuestionOptions qc) throws ValidationException {
		// The options check is repeated so that this method can also be called on its own.
		validateOptions(options);

		if (qc.answerType == AnswerType.CHOICE && qc.choices.size() > 255) {
			throw new ValidationException(Messages.get(strings[8]));
		}

		if (qc.answerType == AnswerType.SCORE && qc.scoreLevels.size() > 10) {
			throw new ValidationException(Messages.get(strings[2]));
		}
	}

	public static void validateOptions(AiQueryOptions options) throws ValidationException {
		if (options == null || options.advancedOptions == null) {
			throw new ValidationException(Messages.get(strings[3]));
		}

		Double ipp = options.advancedOptions.inputTokenPricePerMillion;
		// Null means no price is set. NaN, infinities and negative values are rejected, while zero
		// passes.
		if (ipp != null && (!Double.isFinite(ipp) || ipp < 0)) {
			throw new ValidationException(Messages.get(strings[11]));
		}

		if (options.maxInputRecords < 1) {
			throw new ValidationException(Messages.get(strings[4]));
		}

		if (options.advancedOptions.enableApiPreview) {
			// The preview count is checked only when preview is enabled, and it must lie between 1
			// and maxInputRecords. For example, with 500 input records both 0 and 501 fail.
			if (options.advancedOptions.maxPreviewRecords < 1 || options.advancedOptions.maxPreviewRecords > options.maxInputRecords) {
				throw new ValidationException(Messages.get(strings[0]));
			}
		}
	}

	public static void validateName(String name) throws ValidationException {
		if (name == null || name.isBlank()) {
			throw new ValidationException(Messages.get(strings[6]));
		}

		// Rejects space, control characters and every code from DEL upward, so only printable
		// ASCII without spaces is accepted.
		if (name.chars().anyMatch(c -> (c<=32 || c>=127))) {
			throw new ValidationException(Messages.get(strings[1]));
		}
	}

	private static final String[] strings;
	// Decodes the string table from two encoded blocks, each with its own key.
	static {
		String[] tmp = new String[12];
		int idx = 0;
		String i = "";
		int siLength = i.length();
		int siIndex = -1;

		char siChar = 'I';
		int key = 69;
		boolean second = false;
		char[] siChars;

		if (i.length() > 0) stringinit: while (true) {
			siChars = i.substring(++siIndex, siIndex + siChar).toCharArray();
			siChars = mixinit(siChars, key);
			tmp[idx++] = new String(siChars).intern();
			if ((siIndex += siChar) < siLength) {
				siChar = i.charAt(siIndex);
				continue stringinit;
			}
			if (second) {
				break stringinit;
			}
			i = "";
			siLength = i.length();
			siChar = '=';
			siIndex = -1;
			key = 51;
			second = true;
		}
		strings = tmp;
	}

	private static char[] mixinit(char[] ca, int key) {
		int i1 = 0;
		do {
			// Each character is XORed with the block key and with a position value that repeats
			// every seven characters.
			ca[i1] ^= key ^ magic(i1);
			i1++;
		} while (i1 < ca.length);
		return ca;
	}

	private static int magic(int i) {
		switch (i % 7) {
		case 0:
			return 93;
		case 1:
			return 34;
		case 2:
			return 42;
		case 3:
			return 53;
		case 4:
			return 4;
		case 5:
			return 33;
		default:
			return 7;
		}
	}

}
