/*
 * Builds a lookup table from each ActionType constant to a fixed case number from 1 to 19, filled
 * once when the class loads. Code that branches on an action reads the entry at the constant's
 * ordinal, and a value of 0 means the constant has no case here.
 */
package com.quarelia.entity;

// Switch table mapping ActionType ordinals to case numbers
class ActionTypeOrdinalMap {
	
	/**
	 * Sized to the number of constants, so every ordinal is a valid index. Entries that are never
	 * assigned keep Java's default of 0.
	 */
	static final int[] ordinals = new int[ActionType.values().length];
	
	static {
		// Referencing a constant that the loaded ActionType lacks throws NoSuchFieldError. Each
		// assignment is caught on its own, so one absent constant leaves its slot at 0 while the
		// rest are still filled.
		try {
			ordinals[ActionType.LIST_FOLDER_AND_FILES.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.CREATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.CREATE_COPY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.DELETE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.PROJ_CLEAN_UP_DATA.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.RENAME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.MOVE_FILE_TO_FOLDER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.GET_PROJECT_REPORTS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.GET_MAX_PROJ_OPEN_LIMIT.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.GET_APP_WARNINGS.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.MOVE_FILE_TO_NEAREST_TEMPLATE_FOLDER.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.NAVIGATE_TO_NEAREST_TEMPLATE_FOLDER.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.GET_PROJECT_TEMPLATE_META.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.OIDC_SETTINGS_VALIDATION.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.GET_IOK_UPGRADE_WARNINGS.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.UPGRADE_IOK_TO_PROJECT.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.PERMISSIONS_UPDATE.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.PARAMETERS_UPDATE.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ActionType.BRANDING_UPDATE.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}
	}
	
}
