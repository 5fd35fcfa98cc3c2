package com.quarelia;

/**
 * Field visibility strategy for the two sides of the query panel: the default instance is the main (right)
 * panel, the alternate instance the left one ({@link CellStrategy#defaultInstance}, {@link CellStrategy#alternateInstance}).
 */
class DefaultCellStrategy extends CellStrategy {

    /** The visibility of the main query panel's items. */
    static final ArrayPreference<DeviceVisibilityMap> QUERY_PANEL_FIELDS = new ArrayPreference<DeviceVisibilityMap>("queryPanel.fields", null);

    /** The visibility of the left query panel's items. */
    static final ArrayPreference<DeviceVisibilityMap> LEFT_QUERY_PANEL_FIELDS = new ArrayPreference<DeviceVisibilityMap>("leftQueryPanel.fields", null);

    DefaultCellStrategy(boolean alternate) {
        super();
        this.alternate = alternate;
    }

    final boolean alternate;

    @Override
    public ArrayPreference<DeviceVisibilityMap> getEntries() {
        return alternate ? LEFT_QUERY_PANEL_FIELDS : QUERY_PANEL_FIELDS;
    }

    // the main panel shows a field unless it is hidden, the left panel hides it unless it is shown
    @Override
    public NodeProperty getDefaultValue() {
        return alternate ? AccessRules.detailsColumn : AccessRules.deviceGroup;
    }

    // the main panel's device property follows the primary setting, the left panel's the secondary view flag
    @Override
    public NodeProperty createEditor(ResourceKey key) {
        return alternate ? key.requiresMinMax : key.isPresetSuppressed;
    }

    @Override
    public Boolean resolveValue(QueryItem item, DefaultValue defaultValue, Key2 filter, Boolean fallback) {
        DeviceVisibilityMap stored = getEntries().getValue((PanelSource) defaultValue, filter, (DeviceVisibilityMap) null);
        if (stored == null || stored.settingsMap == null)
            return fallback;
        Boolean shown = stored.settingsMap.get(FieldFactory2.create(ControlType.VARIABLE, item.name));
        return shown == null ? fallback : shown;
    }

    @Override
    public void setValue(QueryItem item, boolean value) {
        if (alternate)
            item.showingInLeftQueryPanel = value;
        else
            item.showingInQueryPanel = value;
    }

    @Override
    public String getName() {
        return getView().name();
    }

    @Override
    public PanelKind getView() {
        return alternate ? PanelKind.LEFT : PanelKind.RIGHT;
    }

    @Override
    public boolean hasFlag(ChangeEvent2 event, ViewContext2 context, int index) {
        return clearFieldFlag(event, context, index);
    }

}
