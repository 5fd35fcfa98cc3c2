package com.quarelia;

import com.quarelia.ExactRestriction;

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
    private Context2 applyContext2;
    private Appearance applyAppearance;
    private Object defaultValue;
    private String name;
    private Object getValue;
    private boolean isAllowed;
    private static ExactRestriction register;
    private static T trackT;

    public void apply(Context2 context2, Appearance appearance)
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
        return name;
    }

    public Object getValue(boolean flag, ItemFilter itemFilter, Boolean booleanValue)
    {
        return getValue;
    }

    public boolean isAllowed(ModelFactory modelFactory, ItemFilter itemFilter)
    {
        return isAllowed;
    }

    public static ExactRestriction register(ExactRestriction exactRestriction)
    {
        return register;
    }

    public static void track(T t)
    {
        trackT = t;
    }
}
