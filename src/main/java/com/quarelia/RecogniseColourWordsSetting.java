/*
 * Reads and writes the recogniseColourWords flag of gradient settings, and writing null stores
 * true.
 */
package com.quarelia;

class RecogniseColourWordsSetting extends AbstractSettingAccessor<Boolean> {

    @Override protected Boolean readFrom(GradientSettingsData gradient) {
        return gradient.recogniseColourWords;
    }

    @Override protected void writeTo(GradientSettingsData gradient, Boolean value) {
        gradient.recogniseColourWords = value==null ? true : value; // default=true
    }

}
