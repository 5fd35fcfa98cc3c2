/*
 * Decides which fields are visible in the devices view for one project and owner key. The visible
 * field names are kept as a VariableStringList in Constants.valueStore under the project and
 * owner: resolveValue checks whether a field's name is in that list, and setValue adds or removes
 * it. hasFlag asks the default strategy and then the alternate strategy whether a cell's setting
 * is on; if either says yes, it clears the setting on the view context.
 */
package com.quarelia;

/**
 * Field visibility strategy for the devices view.
 */
class DevicesViewFilter extends CellStrategy {

    DevicesViewFilter(DataTable2 project, Key2 label) {
        super();
        this.project = project;
        this.owner = label;
    }

    final DataTable2 project;
    final Key2 owner;

    // devices
    @Override
    public ArrayPreference<DeviceVisibilityMap> getEntries() {
        return DeviceColumns.DEFAULT;
    }

    @Override
    public NodeProperty getDefaultValue() {
        return AccessRules.deviceGroup;
    }

    @Override
    public NodeProperty createEditor(ResourceKey def) {
        return def.isPresetSuppressed;
    }

    @Override
    public Boolean resolveValue(final QueryItem x, final DefaultValue defaultValue$, final Key2 blk, final Boolean defaultValue) {
        // The lookup context is the DefaultValue argument cast to DataContext; with no stored list
        // the caller's default is returned.
        final VariableStringList p = (VariableStringList) Constants.valueStore.find((DataContext) defaultValue$, blk, null);
        if (p == null)
            return defaultValue;
        return p.containsItem(x.name);
    }

    @Override
    public void setValue(QueryItem x, boolean visible) {
        int[] flags = ViewFlags.getFlags();
        // A missing list starts empty, and the list is written back on every call, even when
        // nothing changed.
        VariableStringList o = (VariableStringList) Constants.valueStore.get(project, owner, null);
        if (o == null)
            o = new VariableStringList();
        if (visible) {
            o.add(x.name);
            if (flags == null)
                o.removeItem(x.name);
        } else
            o.removeItem(x.name);
        Constants.valueStore.put(project, owner, o);
    }

    @Override
    public boolean hasFlag(ChangeEvent2 change, ViewContext2 c, int pos) {
        final DeviceRef dev = FieldFactory2.createCell(ControlType.FIELD, c.reportContext.valueAt(pos));
        // The default strategy is tried first, so the alternate one is checked only when the first
        // reports no match.
        if (moveToSide(change, dev, CellStrategy.defaultInstance, c))
            return true;
        if (moveToSide(change, dev, CellStrategy.alternateInstance, c))
            return true;
        return false;
    }

    private boolean moveToSide(ChangeEvent2 v, DeviceRef id, CellStrategy def, ViewContext2 c) {
        ViewFlags.getFlags();
        // Returns false without any lookup when the change does not touch this strategy's entries.
        if (!v.appliesTo(def.getEntries()))
            return false;
        ReportContext rc = c.reportContext;
        // A strategy tied to the right or left panel reads that side's report context; any other
        // strategy uses the context's own.
        if (def.getView() == PanelKind.RIGHT)
            rc = c.nodeView.getDisplayName().getRight().reportContext;
        else if (def.getView() == PanelKind.LEFT)
            rc = c.nodeView.getDisplayName().getLeft().reportContext;
        Boolean regionTest = SettingsHelper.resolveBooleanSetting(rc, id, true, def.getEntries(), def, false);
        // A null result counts as off, just like false.
        if (regionTest != null && regionTest) {
            SettingsHelper.setBooleanSetting(c, id, false);
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        // The name joins the active snapshot's name with the owner key, so each snapshot yields a
        // different name.
        return buildKey(ProjectRegistry.forProject(project).nameOfActiveSnapshot, owner);
    }

    @Override
    public PanelKind getView() {
        return PanelKind.DEVICES_VIEW;
    }

}
