package com.quarelia;

public class ParserSubclass extends BaseResolver implements ResolverTag {

	/** The arguments of the division: the numerator, the denominator, and the value given where the denominator is zero (optional). */
	public static final ArgumentSpec<Double> NUMERATOR_ARG = new ArgumentSpec<Double>(0, "numerator").requireNumber();
	public static final ArgumentSpec<Double> DENOMINATOR_ARG = new ArgumentSpec<Double>(1, "denominator").requireNumber();
	public static final ArgumentSpec<Double> FALLBACK_ARG = new ArgumentSpec<Double>(2, "fallback").requireNumber().optional();
}
