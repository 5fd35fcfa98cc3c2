package com.quarelia;

public enum ControlType
{
    FIELD, TABS, GLOBAL_SEARCH, CUSTOM_SEARCH, EXCLUSIONS, SAVED_QUERIES, YES_NO, VARIABLE;

    private DeviceSettings2 checkSettingsTypeDeviceSettings2;
    private ReportContext checkSettingsTypeReportContext2;
    private DeviceRef checkSettingsTypeDeviceRef;
    private boolean checkSettingsTypeFlag;
    private DeviceSettings2 createDefaultSettings;
    private Boolean evaluateCondition;
    private String displayName;
    private DeviceSettings2 initSettingsDeviceSettings2;
    private ReportContext initSettingsReportContext2;
    private DeviceRef initSettingsDeviceRef;

    public void checkSettingsType(DeviceSettings2 deviceSettings2, ReportContext reportContext, DeviceRef deviceRef, boolean flag)
    {
        this.checkSettingsTypeDeviceSettings2 = deviceSettings2;
        this.checkSettingsTypeReportContext2 = reportContext;
        this.checkSettingsTypeDeviceRef = deviceRef;
        this.checkSettingsTypeFlag = flag;
    }

    public DeviceSettings2 createDefaultSettings(ReportContext reportContext)
    {
        return createDefaultSettings;
    }

    public Boolean evaluateCondition(CellStrategy cellStrategy, ReportContext reportContext, boolean flag, DeviceRef deviceRef)
    {
        return evaluateCondition;
    }

    /**
     * The value that the setting of this type holds for the item in the given view of the context: read through the
     * context's strategy where the view is its own, else through the default strategy; null where none is held.
     */
    public Object resolveFor(PanelKind view, ReportContext context, DeviceRef ref)
    {
        final CellStrategy strategy = context.cellStrategy != null && context.cellStrategy.getView() == view ? context.cellStrategy : CellStrategy.defaultInstance;
        return strategy.createEditor(DeviceRef.getTypeInfo(ref.type)).getValue(context.defaultValue, context.filter, (Object) null);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void initSettings(DeviceSettings2 deviceSettings2, ReportContext reportContext, DeviceRef deviceRef)
    {
        this.initSettingsDeviceSettings2 = deviceSettings2;
        this.initSettingsReportContext2 = reportContext;
        this.initSettingsDeviceRef = deviceRef;
    }
}
