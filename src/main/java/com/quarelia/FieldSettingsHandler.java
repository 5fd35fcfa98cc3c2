/*
 * Bridges a field's display settings between a DeviceSettings2 and per-field node properties held
 * by PreferenceAccessor. write pulls each property into the settings object and writeWithFlag
 * pushes them back. Both address the field through resolveFieldRef, which qualifies the node's
 * renderable name with the owner when one is present. read and writeValue handle a single Boolean
 * through the CellStrategy's default value, stored as the AccessRules SHOWN or HIDDEN strings. For
 * sequenced references the writers return at once and read compares the data-source value to SHOWN
 * directly.
 */
package com.quarelia;

/**
 * Maps the field control settings of a DeviceSettings2 to the field properties.
 */
public class FieldSettingsHandler extends ValueDispatcher {

    /*
     * Reads the field properties into the DeviceSettings2.
     */
    @Override
    public void write(ControlType long_defaultValue, DeviceSettings2 settings, ReportContext ctx, DeviceRef ref) {
        // Sequenced references leave the settings untouched; no property is read for them.
        if (ref.isSequenced())
            return;
        // The field name is resolved once here and reused for every property read below.
        CaseInsensitiveName field = resolveFieldRef(ctx.owner, ctx.dataSource.findNode(ref.fieldOrVarName));
        // EXPANDED is stored inverted
        settings.isExpanded = !(Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.EXPANDED);
        // Each cast assumes the property yields a Boolean (SEARCH_TYPE a String); the value is the
        // stored preference, or the property's own default from peekOrDefault when none is stored.
        settings.isFrozen = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.FROZEN);
        settings.showExcluded = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.EXCLUDED);
        settings.showTitlebar = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.TITLEBAR);
        settings.sortByFreq = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.SORT_BY_FREQ);
        settings.showKeyboard = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.KEYBOARD);
        settings.showTextTools = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.TEXT_TOOLS);
        settings.searchType = (String) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.SEARCH_TYPE);
        settings.searchTypeAllRequired = (Boolean) readField(ctx.owner, field, ctx.dataSource, ctx.filter, FieldProperties.ALL_REQUIRED);
    }

    /**
     * Reverse of write: each settings value is stored on the resolved field, with EXPANDED negated
     * back so that write's inversion round-trips.
     */
    @Override
    public void writeWithFlag(ControlType long_defaultValue, DeviceSettings2 settings, ReportContext ctx, DeviceRef ref, boolean fillOut) {
        if (ref.isSequenced())
            return;
        AbstractNode table = ctx.dataSource.findNode(ref.fieldOrVarName);
        // Null is kept as null rather than negated, which avoids an unboxing failure; for example
        // isExpanded true stores false and null stores null.
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.EXPANDED, settings.isExpanded == null ? null : !settings.isExpanded);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.FROZEN, settings.isFrozen);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.EXCLUDED, settings.showExcluded);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.TITLEBAR, settings.showTitlebar);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.SORT_BY_FREQ, settings.sortByFreq);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.KEYBOARD, settings.showKeyboard);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.TEXT_TOOLS, settings.showTextTools);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.SEARCH_TYPE, settings.searchType);
        writeField(ctx.owner, table, ctx.dataSource, ctx.filter, FieldProperties.ALL_REQUIRED, settings.searchTypeAllRequired);
    }

    /*
     * Reads a simple field settings property via the cell strategy.
     */
    @Override
    public Boolean read(CellStrategy strategy, ReportContext itemSettingsContext, Object dataSourceValue, DeviceRef ref) {
        // Sequenced refs bypass the strategy: a null value stays null, and any other value is true
        // only if it equals SHOWN.
        if (ref.isSequenced())
            return dataSourceValue == null ? null : dataSourceValue.equals(AccessRules.SHOWN);

        // map to respective DataTable
        AbstractNode table = itemSettingsContext.dataSource.findNode(ref.fieldOrVarName);
        // resolve the field reference for the owner
        CaseInsensitiveName osi = resolveFieldRef(itemSettingsContext.owner, table);
        // get value from strategy
        String value = (String) strategy.getDefaultValue().getValueOr(osi, itemSettingsContext.filter, (String) dataSourceValue);
        // decide return value
        if (value == null)
            return null;
        else
            return value.equals(AccessRules.SHOWN);
    }

    /*
     * Writes a simple field settings property via the cell strategy.
     */
    @Override
    public void writeValue(CellStrategy strategy, ReportContext itemSettingsContext, Boolean value, DeviceRef ref, boolean fillOut) {
        if (ref.isSequenced())
            return;

        // map to respective DataTable
        AbstractNode table = itemSettingsContext.dataSource.findNode(ref.fieldOrVarName);
        // resolve the field reference for the owner
        CaseInsensitiveName osi = resolveFieldRef(itemSettingsContext.owner, table);

        // A null value leaves shownHiddenValue null, so setValue receives null; true maps to SHOWN
        // and false to HIDDEN, the inverse of read.
        String shownHiddenValue = null;
        if (value != null)
            shownHiddenValue = value ? AccessRules.SHOWN : AccessRules.HIDDEN;

        // set value to strategy
        strategy.getDefaultValue().setValue(osi, itemSettingsContext.filter, shownHiddenValue);
    }

    /**
     * The default comes from property.peekOrDefault for this key and is returned when
     * PreferenceAccessor holds no value; owner and dataTable are not consulted.
     */
    private Object readField(OwnerRef owner, PanelSource ps, DataTable2 dataTable, Key2 key, NodeProperty property) {
        Object defaultValue = property.peekOrDefault(ps, key);
        return PreferenceAccessor.getValueOrDefault(ps, property, key, defaultValue);
    }

    /**
     * The field reference is resolved afresh on every call, so each property write in
     * writeWithFlag repeats the lookup.
     */
    private void writeField(OwnerRef owner, AbstractNode table, DataTable2 dataTable, Key2 key, NodeProperty property, Object value) {
        PreferenceAccessor.setValue(resolveFieldRef(owner, table), property, key, value);
    }

    /**
     * With no owner the bare renderable name is used; otherwise that name is qualified through
     * withOwner.
     */
    public CaseInsensitiveName resolveFieldRef(OwnerRef owner, AbstractNode table) {
        return owner == null ? (table.getRenderable()) : (table.getRenderable().withOwner(owner));
    }

}
