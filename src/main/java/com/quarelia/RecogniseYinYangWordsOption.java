/*
 * Reads and writes the recogniseYinYangWords flag of GradientSettingsData; writing null stores
 * true.
 */
package com.quarelia;

class RecogniseYinYangWordsOption extends AbstractSettingAccessor<Boolean> {
	
	@Override
	protected Boolean readFrom(GradientSettingsData data) {
		return data.recogniseYinYangWords;
	}
	
	@Override
	protected void writeTo(GradientSettingsData data, Boolean value) {
		data.recogniseYinYangWords = value == null ? true : value.booleanValue();
	}
}
