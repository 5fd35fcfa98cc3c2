package com.quarelia.datamodel;

/**
 * The labels that block definitions show for their kind of block.
 * The texts are among the product's hidden strings, so they stay unset here.
 */
public final class BlockLabels {

	public static String READER;
	public static String AI_CUSTOM;
	public static String FORMULA;
	public static String AI_COMPLETION;
	public static String AI_QUERY;
	public static String LABEL;
	public static String PROMPT;

	private BlockLabels() {
	}
}
