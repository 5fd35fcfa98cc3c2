package com.quarelia;

import com.quarelia.ExactRestriction;

import java.util.ArrayList;
import java.util.List;

public enum ChangeType
{
    DATA_CHANGED, SCHEMA_CHANGED, ENABLED, COMMAND_RESET, COUNT, ADDED, TOOLBAR_TOGGLE, HIDE_HIGHLIGHTED, VISIBLE, SIDEBAR_DIVIDER, SIDEBAR_WEIGHT, DEVICES_REORDERED, REVALIDATE, MODIFIED, CHANGED, FILL_STYLE, LINE_STYLE, REMOVE, ADD, UPDATE, SELECTION, FILTER, CONTEXT, SOURCE, VALUE, DISABLED, FORMULA, PERMISSION, CURRENT, STANDARD, PROFILE, COLUMN_OPTION, ROW_OPTION, COLOR_OPTION, LINK_OPTION, EDIT_OPTION, SELECTION_OPTION, DEFAULT_FIELD, EDITED, REMOVED, EXECUTED, APPEARANCE, ITEM_CHANGED, CHANGE_ALL, STRUCTURE, STYLE, BOUNDS, ORIENTATION, ACTIVE;

    public static class Highlighting
    {
    }

    public static class MissingValue
    {
    }

    public static Object displayOption;
    public static Object filterChanged;
    public static Object flagOption;
    public static Object groupSetting;
    public static Object titleOption;
    private DataTable2 applyContext2;
    private Appearance applyAppearance;
    private Object defaultValue;
    private Object getValue;
    private boolean isAllowed;
    /** Every setting registered so far, in the order of registration. */
    private static final List<ExactRestriction> REGISTERED = new ArrayList<ExactRestriction>();

    public void apply(DataTable2 context2, Appearance appearance)
    {
        this.applyContext2 = context2;
        this.applyAppearance = appearance;
    }

    public Object getDefault()
    {
        return defaultValue;
    }

    public String getName()
    {
        return name();
    }

    public Object getValue(boolean flag, Key2 itemFilter, Boolean booleanValue)
    {
        return getValue;
    }

    public boolean isAllowed(PanelSource modelFactory, Key2 itemFilter)
    {
        return isAllowed;
    }

    /** Loads this class, so that its static settings exist before the beans are registered. */
    public static void initialize()
    {
    }

    /** Records the setting among the registered ones and returns it. */
    public static <T extends ExactRestriction> T register(T exactRestriction)
    {
        track(exactRestriction);
        return exactRestriction;
    }

    public static void track(ExactRestriction exactRestriction)
    {
        synchronized (REGISTERED)
        {
            REGISTERED.add(exactRestriction);
        }
    }
}
