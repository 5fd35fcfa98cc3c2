/*
 * Fills a table indexed by VariantKind ordinal with switch indices: CONSTANT 1, LINEAR 2,
 * PSEUDO_LINEAR 3 and CUBIC 4, while every other kind stays 0.
 */
package com.quarelia.datamodel;

/** Maps each {@link VariantKind} ordinal to a switch index. */
/* package */ class InterpolationKindMap {
	static final int[] kindOrdinals = new int[VariantKind.values().length];
		static {
			// Each assignment has its own try, so a NoSuchFieldError for one constant leaves only
			// that entry at 0.
			try {
				kindOrdinals[VariantKind.CONSTANT.ordinal()] =	1;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				kindOrdinals[VariantKind.LINEAR.ordinal()] =	2;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				kindOrdinals[VariantKind.PSEUDO_LINEAR.ordinal()] =	3;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				kindOrdinals[VariantKind.CUBIC.ordinal()] =	4;
			} catch (NoSuchFieldError ignored) {
			}
		}
}
