/*
 * Builds three lookup tables once, at class load, that map an enum constant's ordinal to a case
 * number starting at 1, for use in switch statements. Any constant not listed keeps the default 0.
 * Each assignment sits in its own try, so a constant missing from the loaded enum
 * (NoSuchFieldError) leaves only its own slot at 0 and the other entries still load.
 */
package com.quarelia.datamodel;

import com.quarelia.ComponentHost;
import com.quarelia.ToolCategory;

/**
 * Shared switch maps for the enums used in switch statements.
 */
class SwitchMaps {

	final static int[] dataModeMap;
	final static int[] categoryMap;
	final static int[] detailMap;

	static {
		// Sized from values() so every ordinal of the loaded enum has a slot. For example,
		// SAMPLE_DATA reads 2.
		dataModeMap = new int[BlockMetaRegistry.values().length];
		try {
			dataModeMap[BlockMetaRegistry.FULL_DATA.ordinal()] = 1;
		} catch (final NoSuchFieldError ignore) {
		}

		try {
			dataModeMap[BlockMetaRegistry.SAMPLE_DATA.ordinal()] = 2;
		} catch (final NoSuchFieldError ignore) {
		}

		try {
			dataModeMap[BlockMetaRegistry.PREVIEW_DATA.ordinal()] = 3;
		} catch (final NoSuchFieldError ignore) {
		}

		// The ten categories are numbered 1 to 10 in the order listed, so
		// categoryMap[analytics.ordinal()] is 5.
		categoryMap = new int[ToolCategory.values().length];
		try {
			categoryMap[ToolCategory.inputs.ordinal()] = 1;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.connectors.ordinal()] = 2;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.preparation.ordinal()] = 3;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.controlFlow.ordinal()] = 4;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.analytics.ordinal()] = 5;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.outputs.ordinal()] = 6;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.codeAndAi.ordinal()] = 7;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.reports.ordinal()] = 8;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.macros.ordinal()] = 9;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			categoryMap[ToolCategory.sharedMacros.ordinal()] = 10;
		} catch (final NoSuchFieldError ignore) {
		}

		// The five hosts map to 1 through 5. Because none gets 1 rather than 0, the value 0 still
		// marks only an unlisted constant.
		detailMap = new int[ComponentHost.values().length];
		try {
			detailMap[ComponentHost.none.ordinal()] = 1;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			detailMap[ComponentHost.summary.ordinal()] = 2;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			detailMap[ComponentHost.schema.ordinal()] = 3;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			detailMap[ComponentHost.sample.ordinal()] = 4;
		} catch (final NoSuchFieldError ignore) {
		}
		try {
			detailMap[ComponentHost.full.ordinal()] = 5;
		} catch (final NoSuchFieldError ignore) {
		}
	}

}
