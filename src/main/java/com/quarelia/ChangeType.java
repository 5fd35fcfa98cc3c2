package com.quarelia;

import com.quarelia.ExactRestriction;

import java.util.ArrayList;
import java.util.List;

public enum ChangeType
{
    DATA_CHANGED, SCHEMA_CHANGED, ENABLED, COMMAND_RESET, COUNT, ADDED, TOOLBAR_TOGGLE, HIDE_HIGHLIGHTED, VISIBLE, DEVICES_REORDERED, REVALIDATE, MODIFIED, CHANGED, FILL_STYLE, LINE_STYLE, REMOVE, ADD, UPDATE, SELECTION, FILTER, CONTEXT, SOURCE, VALUE, DISABLED, FORMULA, PERMISSION, CURRENT, STANDARD, PROFILE, EDIT_OPTION, SELECTION_OPTION, DEFAULT_FIELD, EDITED, REMOVED, EXECUTED, APPEARANCE, ITEM_CHANGED, CHANGE_ALL, STRUCTURE, STYLE, BOUNDS, ORIENTATION, ACTIVE;

    /** The options menu's flags (OptionsMenu): the column, row, colour and link options of a table; off unless set. */
    /** The place of the sidebar's divider, as a share of the split (SidebarSplitPanel). */
    public static final NodeProperty<Double> SIDEBAR_DIVIDER = new NodeProperty<Double>("sidebar.divider", null, 3, Double.valueOf(0.5));
    /** The orientation of the sidebar's split (SidebarSplitPanel); the split's default where none is set. */
    public static final NodeProperty<Integer> SIDEBAR_WEIGHT = new NodeProperty<Integer>("sidebar.weight", null, 1, Integer.valueOf(javax.swing.JSplitPane.HORIZONTAL_SPLIT));
    public static final BooleanPreference COLUMN_OPTION = new BooleanPreference("column_option", null, Boolean.FALSE);
    public static final BooleanPreference ROW_OPTION = new BooleanPreference("row_option", null, Boolean.FALSE);
    public static final BooleanPreference COLOR_OPTION = new BooleanPreference("color_option", null, Boolean.FALSE);
    public static final BooleanPreference LINK_OPTION = new BooleanPreference("link_option", null, Boolean.FALSE);

    /** Whether a change of this type can concern the given table: any change a table that is there; a formula change
     *  only one with a formula field. */
    public boolean isApplicable(DataTable table)
    {
        if (table == null)
        {
            return false;
        }
        if (this != FORMULA)
        {
            return true;
        }
        for (int column = 0; column < table.getColumnCount(); column++)
        {
            if (table.hasFormula(column))
            {
                return true;
            }
        }
        return false;
    }

    /** The code by which a setting's value names this type: its name. */
    public String getCode()
    {
        return name();
    }

    /** Whether a change of this type concerns the table, as {@link #isApplicable(DataTable)} tells. */
    public boolean matches(DataTable table)
    {
        return isApplicable(table);
    }

    /** Whether the change concerns the image options of a view panel other than its image ({@link #styleOption},
     *  {@link #opacityOption}) for the source and key that its image chooser edits (pub.EditorPanel). */
    public static boolean matches(ChangeEvent2 ce, PanelSource source, Key2 key)
    {
        return ce.matches(styleOption, source, key) || ce.matches(opacityOption, source, key);
    }

    public static class Highlighting
    {
        /** Whether any row of the table is highlighted. */
        public static boolean isHighlighted(DataTable2 table)
        {
            return !table.getInteraction().getHighlighting().getHighlightedRows().isEmpty();
        }
    }

    /** The missing value's name ({@link Constants#MissingValue}): "none" where a setting names an item. */
    public static final com.quarelia.util.SortableName MissingValue = Constants.MissingValue;

    /** The fit mode that an image panel's style starts with where it offers a style choice (pub.EditorPanel): fill. */
    public static final com.quarelia.util.SortableName primaryStyle = com.quarelia.util.SortableName.of(Constants.FIT_MODE_DEFAULT.getKey());
    /** The fit mode of an image panel without a style choice (pub.EditorPanel): the image is fitted whole. */
    public static final com.quarelia.util.SortableName secondaryStyle = com.quarelia.util.SortableName.of(Constants.FIT_MODE_FIT.getKey());
    public static Object displayOption;
    public static Object filterChanged;
    /** The flag of a view panel (ViewPanelController's toggle and its changes). */
    public static final OptionValue<Boolean> flagOption = new OptionValue<Boolean>("panel_flag");
    /** The name of the field that the selection groups by (FilterSelection), per item key; MissingValue: none. */
    public static final StringPreference groupSetting = new StringPreference("group_setting", null);
    /** The title of a view panel (ViewPanelController's title edits and their changes). */
    public static final OptionValue<String> titleOption = new OptionValue<String>("panel_title");
    /** The address of a view's background image (EditorPanel's image chooser and the painter that reads it). */
    public static final OptionValue<String> resourceOption = new OptionValue<String>("panel_image");
    /** How a view's background image is fitted into it (EditorPanel's style menu): the key of a fit mode. */
    public static final OptionValue<String> styleOption = new OptionValue<String>("panel_image_style");
    /** The opacity of a view's background image, 0 to 1 (EditorPanel's slider). */
    public static final OptionValue<Double> opacityOption = new OptionValue<Double>("panel_image_opacity");
    /** The text style of a view panel's title (ViewPanelController): the title style of the window's table, under the view's key. */
    public static TextStyleBinding createTextStyle(com.quarelia.pub.MinorWindow window, DataTable2 table, Key2 key) {
        return new TextStyleBinding(ViewSettings.getTitleContext(), window, table.getWorkspace(), table, key);
    }
    /** The print service settings that a table keeps (PrintServiceSetting.load/save). */
    public static final BeanStore<PrintServiceSetting> instance = new BeanStore<PrintServiceSetting>("print_service_setting");
    /** The reveal state that a table keeps (RevealState.load/save/delete). */
    public static final BeanStore<RevealState> storage = new BeanStore<RevealState>("reveal_state");

    /** One bean kept per table, as the value of a setting of its own (see ExactRestriction). */
    public static final class BeanStore<T>
    {
        private final ExactRestriction<T> setting;

        public BeanStore(String name)
        {
            this.setting = new ExactRestriction<T>(ChangeType.class, name, 0);
        }

        /** The bean that the table keeps, else the given fresh one. */
        public T read(DataTable2 table, T fresh)
        {
            return setting.getOrDefault(table, fresh);
        }

        public void write(DataTable2 table, T bean)
        {
            setting.setValue(table, bean);
        }

        /** The bean that the table keeps, else the given default. */
        public T get(DataTable2 table, T defaultValue)
        {
            return setting.getOrDefault(table, defaultValue);
        }

        public void save(DataTable2 table, T bean)
        {
            setting.setValue(table, bean);
        }

        /** Drops the bean that the table keeps, where it is the given one. */
        public void remove(DataTable2 table, T bean)
        {
            if (setting.peek(table) == bean)
            {
                setting.setValue(table, null);
            }
        }
    }
    private DataTable2 applyContext2;
    private Appearance applyAppearance;
    /** Every setting registered so far, in the order of registration. */
    private static final List<Property<?>> REGISTERED = new ArrayList<Property<?>>();

    public void apply(DataTable2 context2, Appearance appearance)
    {
        this.applyContext2 = context2;
        this.applyAppearance = appearance;
    }

    /** Keeps the chosen field (its name) as the table's setting under the item's key ({@link #groupSetting}). */
    public static void apply(DataTable2 table, ItemKey key, Object value)
    {
        groupSetting.putValue(table, key, value == null ? null : value.toString());
    }

    /** The value of this change type's setting while it is unset: off (see {@link #getValue(DataTable2, Key2)}). */
    public Object getDefault()
    {
        return Boolean.FALSE;
    }

    public String getName()
    {
        return name();
    }

    /** This change type's setting for the item within the table; the given default while it is unset. */
    public synchronized Boolean getValue(DataTable2 table, Key2 itemFilter, Boolean defaultValue)
    {
        return Boolean.valueOf(itemSetting().getBooleanOr(table, itemFilter, defaultValue != null && defaultValue.booleanValue()));
    }

    /** The per-item settings that the change types name (the ACTIVE state of a timeline item), made on first use. */
    private OptionValue<Boolean> itemSetting;

    /** Whether this change type's setting is on for the item within the table (MainBarometer's ACTIVE item); off while unset. */
    public synchronized boolean getValue(DataTable2 table, Key2 key)
    {
        return Boolean.TRUE.equals(itemSetting().getValue(table, key));
    }

    /** This change type's setting as the panel sets it itself (EnabledFlagRule); null while the panel sets none. */
    public synchronized Boolean getExplicit(PanelSource source)
    {
        return itemSetting().peek(source);
    }

    /** The value of this change type's setting for a panel that sets none (as {@link #getDefault()}). */
    public Boolean getDefault(PanelSource source)
    {
        return (Boolean) getDefault();
    }

    /** Whether this change type's setting is on for the panel (the PROFILE and VISIBLE flags that rules read); off while unset. */
    public synchronized Boolean resolve(PanelSource source)
    {
        return Boolean.valueOf(itemSetting().getBooleanOr(source, false));
    }

    /** The setting that this change type's switch is kept in (see {@link #getValue(DataTable2, Key2)}); OptionsMenu's toggles write it. */
    public OptionValue<Boolean> getSetting()
    {
        return itemSetting();
    }

    private OptionValue<Boolean> itemSetting()
    {
        if (itemSetting == null)
        {
            itemSetting = new OptionValue<Boolean>("change_" + name().toLowerCase());
        }
        return itemSetting;
    }

    /** Whether this change type's setting is on for the item within the panel; off while unset. */
    public synchronized boolean isAllowed(PanelSource modelFactory, Key2 itemFilter)
    {
        return itemSetting().getBooleanOr(modelFactory, itemFilter, false);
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

    public static void track(Property<?> exactRestriction)
    {
        synchronized (REGISTERED)
        {
            REGISTERED.add(exactRestriction);
        }
    }

    /** Every model item installed so far (StandardViewBase), in the order of installation. */
    private static final List<ModelItem> INSTALLED = new ArrayList<ModelItem>();

    /** Records the model item among the installed ones, as {@link #track} records a setting. */
    public static void install(ModelItem modelItem)
    {
        synchronized (INSTALLED)
        {
            INSTALLED.add(modelItem);
        }
    }

    /** The serialization version that the bean copies have reached (UserBookmarks). */
    private static int serializationVersion;

    public static int current()
    {
        return serializationVersion;
    }

    /** Records the serialization version that a copy has reached. */
    public static void record(int version)
    {
        serializationVersion = version;
    }
}
