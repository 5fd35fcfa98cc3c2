/*
 * Supplies a labelled item whose entry is a FunctionResultAction, built from a tool name, a tool
 * description and what resolve returns for KEY. getDetails returns null, and a static presets
 * array is shared through the static accessors.
 */
package com.quarelia.datamodel;

import com.quarelia.FunctionResultAction;
import com.quarelia.LlmPayloadAction;
import com.quarelia.bean.Bean;

public class PresetLookup implements Item2 {
        public String label;
        /**
         * Because this is static, every instance and every caller of setPresets shares one array.
         */
        private static Bean[] presets;
        private static final String KEY = "";

        static {
            if (getPresets() != null) {
                setPresets(new Bean[4]);
            }
        }

    @Override
    public FunctionResultAction createEntry(String toolName, String toolDescription) {
        return FunctionResultAction.create(toolName, toolDescription, resolve(KEY));
    }

    @Override
    public LlmPayloadAction getDetails() {
            return null;
        }

        @Override
        public String getLabel() {
            return label;
        }

    public static void setPresets(Bean[] presets) {
        PresetLookup.presets = presets;
    }

    public static Bean[] getPresets() {
        return presets;
    }
}
