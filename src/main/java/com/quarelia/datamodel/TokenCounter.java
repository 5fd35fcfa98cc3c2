package com.quarelia.datamodel;

import com.knuddels.jtokkit.Encodings;
import com.knuddels.jtokkit.api.Encoding;
import com.knuddels.jtokkit.api.EncodingType;

/** Counts the tokens of chat text (cl100k_base, through jtokkit) and prices them. */
public class TokenCounter {

	private static final Encoding ENCODING = Encodings.newLazyEncodingRegistry().getEncoding(EncodingType.CL100K_BASE);

	private TokenCounter() {
	}

	/** The number of tokens of the text; 0 for null. */
	public static int countTokens(String text) {
		if (text == null || text.isEmpty()) return 0;
		return ENCODING.countTokens(text);
	}

	/** The cost of the text's tokens at the given price per thousand tokens. */
	public static double weightedCost(String text, double pricePerThousand) {
		return countTokens(text) * pricePerThousand / 1000.0;
	}

	/** Same as {@link #weightedCost(String, double)}. */
	public static double weigh(String text, double pricePerThousand) {
		return weightedCost(text, pricePerThousand);
	}
}
