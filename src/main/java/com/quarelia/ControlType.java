package com.quarelia;

public enum ControlType
{
    FIELD, TABS, GLOBAL_SEARCH, CUSTOM_SEARCH, EXCLUSIONS, SAVED_QUERIES, YES_NO, VARIABLE;

    /** The run-time flag that the mouse gesture handlers test (Button1MouseGestureHandler); unset unless set. */
    private static boolean flag;

    public static boolean getFlag()
    {
        return flag;
    }

    public static void setFlag(boolean value)
    {
        flag = value;
    }

    /** The same flag read the other way round (HoverMouseGestureHandler): true while the flag is unset. */
    public static boolean getAltFlag()
    {
        return !flag;
    }

    /**
     * The handler that reads and writes the settings of controls of this type: the field properties for field and
     * variable controls (named by their field or variable name), the stored search settings for the others (which
     * have a type description, see {@link DeviceRef#getTypeInfo(ControlType)}).
     */
    private ValueDispatcher getDispatcher()
    {
        return this == FIELD || this == VARIABLE ? ValueDispatcher.DETAILED : ValueDispatcher.SILENT;
    }

    /** Writes the given settings of the control to the properties that this type keeps them in. */
    public void checkSettingsType(DeviceSettings2 deviceSettings2, ReportContext reportContext, DeviceRef deviceRef, boolean flag)
    {
        getDispatcher().writeWithFlag(this, deviceSettings2, reportContext, deviceRef, flag);
    }

    /** The default settings of a control of this type: those that a new DeviceSettings2 starts with. */
    public DeviceSettings2 createDefaultSettings(ReportContext reportContext)
    {
        return new DeviceSettings2();
    }

    /**
     * Reads the control's shown state through the given strategy; the flag is the state read where none is stored
     * (given to the field handler as the stored text it reads, SHOWN or HIDDEN).
     */
    public Boolean evaluateCondition(CellStrategy cellStrategy, ReportContext reportContext, boolean flag, DeviceRef deviceRef)
    {
        final ValueDispatcher dispatcher = getDispatcher();
        final Object fallback = dispatcher == ValueDispatcher.DETAILED ? (flag ? AccessRules.SHOWN : AccessRules.HIDDEN) : Boolean.valueOf(flag);
        return dispatcher.read(cellStrategy, reportContext, fallback, deviceRef);
    }

    /** Writes the control's shown state through the given strategy. */
    public void applyBooleanSetting(CellStrategy cellStrategy, ReportContext reportContext, Boolean value, DeviceRef deviceRef, boolean flag)
    {
        getDispatcher().writeValue(cellStrategy, reportContext, value, deviceRef, flag);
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

    /** The title of this type's description; field and variable controls have none, so their type's name stands. */
    public String getDisplayName()
    {
        final ResourceKey info = DeviceRef.getTypeInfo(this);
        return info == null ? name() : info.getTitle();
    }

    /** Reads the settings that this type keeps for the control into the given settings. */
    public void initSettings(DeviceSettings2 deviceSettings2, ReportContext reportContext, DeviceRef deviceRef)
    {
        getDispatcher().write(this, deviceSettings2, reportContext, deviceRef);
    }
}
