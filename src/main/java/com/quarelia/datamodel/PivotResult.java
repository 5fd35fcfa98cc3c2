package com.quarelia.datamodel;

/** What a {@link FunctionHolder}'s mapper makes from a tree mapping ({@link com.quarelia.PivotConfig}). */
public class PivotResult {
}
