/*
 * Keeps one of three string choices in two boolean settings and reads it back: primarySource means
 * hidden only, secondarySource hidden and visible, anything else neither.
 */
package com.quarelia;

class BooleanOptionHandler extends AbstractValueHandler2<String> {
    @Override
    public String read(PanelSource source, NodeRef<String> path) {
        Boolean hidden = SettingsRegistry.hiddenOption.getBooleanFrom(source);
        Boolean visible = SettingsRegistry.visibleOption.getBooleanFrom(source);
        // A null or false hiddenOption reads as the fallback choice; visibleOption counts only
        // when hiddenOption is true.
        return hidden == null ? SettingsRegistry.fallbackSource.getValue() : hidden ? (Boolean.TRUE.equals(visible) ? SettingsRegistry.secondarySource.getValue() : SettingsRegistry.primarySource.getValue()) : SettingsRegistry.fallbackSource.getValue();
    }

    @Override
    public void writeValue(PanelSource source, NodeRef<String> path, String value) {
        Boolean hidden = null;
        if (value != null)
        {
            // A null value stores null in hiddenOption, which read turns into the fallback choice.
            hidden = value.equals(SettingsRegistry.primarySource.getValue()) || value.equals(SettingsRegistry.secondarySource.getValue());
        }
        SettingsRegistry.hiddenOption.set(source, hidden);

        Boolean visible = value != null && value.equals(SettingsRegistry.secondarySource.getValue());
        SettingsRegistry.visibleOption.set(source, visible);
    }

    @Override
    public ClauseNode resolveItem(ChangeEvent2 e, Property prop, PanelSource source, Key2 key) {
        // hiddenOption's clause wins over visibleOption's when both exist.
        ClauseNode hiddenOption = e.findClause(SettingsRegistry.hiddenOption, null, null);
        if (hiddenOption != null) return hiddenOption;
        ClauseNode visibleOption = e.findClause(SettingsRegistry.visibleOption, null, null);
        if (visibleOption != null) return visibleOption;
        return super.resolveItem(e, prop, source, key);
    }

    @Override
    protected Property getSchema() {
        return SettingsRegistry.hiddenOption;
    }
}
