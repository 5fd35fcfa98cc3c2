/*
 * Builds a lookup table that gives each listed FieldType2 constant a fixed number from 1 to 28,
 * indexed by the constant's ordinal. Code can then branch on fieldTypeIndex[type.ordinal()] as a
 * plain int rather than on the enum itself.
 */
package com.quarelia;

import com.quarelia.bean.restapi.FieldType2;

class FieldTypeMap
{
	/**
	 * Sized to the number of FieldType2 constants present at run time, so every ordinal has a
	 * slot. Slots not assigned below keep the default 0, which marks a constant with no number.
	 * For example, if the enum had 30 constants, two slots would stay 0.
	 */
	static final int[] fieldTypeIndex = new int[FieldType2.values().length];
	static {
		
		// Each assignment has its own try, so a constant missing from the loaded FieldType2
		// (NoSuchFieldError) skips only that entry and the rest are still filled. For example, if
		// DATE had ordinal 0, fieldTypeIndex[0] would become 1.
		try { fieldTypeIndex[FieldType2.DATE.ordinal()] = 1; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.DATE_TIME.ordinal()] = 2; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.TEXT.ordinal()] = 3; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.PASSWORD.ordinal()] = 4; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.CHARACTER.ordinal()] = 5; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.URL.ordinal()] = 6; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.FILE.ordinal()] = 7; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.EMBEDDED_FILE.ordinal()] = 8; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.CODE.ordinal()] = 9; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.FORMULA_EDITOR.ordinal()] = 10; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.FIELD_CHOICE.ordinal()] = 11; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.BOOLEAN.ordinal()] = 12; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.TOGGLE.ordinal()] = 13; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.NUMBER.ordinal()] = 14; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.INDEX.ordinal()] = 15; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.CHOICE.ordinal()] = 16; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.LIST.ordinal()] = 17; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.FIELD_LIST.ordinal()] = 18; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.FILE_WITH_PATH_LIST.ordinal()] = 19; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.BEAN.ordinal()] = 20; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.BEAN_CHOICE.ordinal()] = 21; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.CONFIRM.ordinal()] = 22; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.DATA_TABLE.ordinal()] = 23; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.CUSTOM_OPTIONS.ordinal()] = 24; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.OAUTH.ordinal()] = 25; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.ACTION.ordinal()] = 26; } catch (NoSuchFieldError e1) {}
		try { fieldTypeIndex[FieldType2.COLOUR.ordinal()] = 27; } catch (NoSuchFieldError e1) {}
		// The numbers follow the order of these lines, not the ordinals; renumbering an entry
		// changes the value every lookup for that constant returns.
		try { fieldTypeIndex[FieldType2.LOCAL_FILE.ordinal()] = 28; } catch (NoSuchFieldError e1) {}

	}

}
