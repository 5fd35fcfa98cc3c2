package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;

public class AppContext3
{
    public NodeProperty alignmentProperty;
    public NodeProperty backgroundColorProperty;
    public NodeProperty colorProperty;
    public NodeProperty filterProperty;
    /** The titles of the fields, kept by field (TitleLabel shows them and hears their changes). */
    public final FieldLabels labels;
    public NodeProperty fontNameProperty;
    public NodeProperty fontSizeProperty;
    public NodeProperty fontStyleProperty;
    /** Whether the context's text is hidden; it is no style setting, so it is not among {@link #getAllowedProperties()}. */
    public NodeProperty hiddenProperty;
    public NodeProperty primaryToggleProperty;
    public List<NodeProperty> properties;
    public NodeProperty secondaryToggleProperty;
    public NodeProperty sizeProperty;
    public NodeProperty toolsProperty;
    public NodeProperty viewProperty;
    private int maximum;
    private int minimum;
    private boolean alignment;
    private boolean backgroundColor;
    private boolean color;
    private boolean filterMenuEnabled;
    private boolean primaryToggleEnabled;
    private boolean secondaryToggleEnabled;
    private boolean editable;
    private boolean enabled = true;
    private int maxWidth;
    private boolean wrapping;
    private String text;
    private FontSettings fontSettings;
    private int value;

    public AppContext3(String text, FontSettings fontSettings, int value)
    {
        this.text = text;
        this.fontSettings = fontSettings;
        this.value = value;
        this.labels = new FieldLabels(text + ".labels");
    }

    /**
     * A context of the given name whose text has the font style, the size (as a multiple of the default font size, see
     * {@link FontManager#scaleSize(float)}) and the colours given (ContentSettings' text style).
     */
    public static AppContext3 create(String text, int fontStyle, float sizeMultiplier, Color foreground, Color background)
    {
        return new AppContext3(text, new FontSettings(null, fontStyle, FontManager.scaleSize(sizeMultiplier), foreground, background), 0);
    }

    /** Creates the context's style settings and registers them with the options (as the views' contexts are bound). */
    public static void register(AppContext3 context)
    {
        context.bindTo(ItemRegistry4.instance);
    }

    /** The text style of this context for the table shown in the component, read under the view's key. */
    public TextStyleBinding createBinding(java.awt.Component component, DataTable2 table, Key2 key)
    {
        return new TextStyleBinding(this, component, table.getWorkspace(), table, key);
    }

    /** Whether the context's style may be set by the user (its settings are offered, see {@link #getAllowedProperties()}); a context whose style its view sets alone is not. */
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    /**
     * Creates the style settings of this context under its text (font name, style and size, colour, background,
     * alignment), with the context's font settings as their defaults, and registers them with the options.
     */
    public void bindTo(ItemRegistry4 registry)
    {
        if (properties != null) return;
        fontNameProperty = new StringPreference(text + ".fontName", null, fontSettings.fontName);
        fontStyleProperty = new IntegerPreference(text + ".fontStyle", null, Integer.valueOf(fontSettings.fontStyle));
        fontSizeProperty = new DoublePreference(text + ".fontSize", null, Double.valueOf(fontSettings.fontSize));
        colorProperty = new ColorProperty(text + ".color", null, fontSettings.foreground);
        backgroundColorProperty = new ColorProperty(text + ".backgroundColor", null, fontSettings.background);
        alignmentProperty = new IntegerPreference(text + ".alignment", null, Integer.valueOf(value));
        properties = new ArrayList<NodeProperty>(Arrays.asList(fontNameProperty, fontStyleProperty, fontSizeProperty,
            colorProperty, backgroundColorProperty, alignmentProperty));
        for (NodeProperty property : properties)
        {
            Constants.register(property);
        }
        hiddenProperty = new BooleanOption(text + ".hidden", null, Boolean.FALSE);
        Constants.register(hiddenProperty);
    }

    /**
     * The text style of this context for a table shown in the given host: the table's workspace and values, read
     * under the given key (as {@link ViewSettings#titleSource} and {@link ProjectOptions} bind theirs).
     */
    public TextStyleBinding bind(com.quarelia.pub.AppContext2 host, DataTable2 table, ContextKey key)
    {
        return new TextStyleBinding(this, null, table.getWorkspace(), table, key);
    }

    /** The settings that {@link #bindTo} made (empty before). */
    public List<Property<?>> getItems()
    {
        List<Property<?>> items = new ArrayList<Property<?>>();
        if (properties != null)
        {
            for (NodeProperty property : properties)
            {
                items.add(property);
            }
        }
        return items;
    }

    public int getMaximum()
    {
        return maximum;
    }

    public int getMinimum()
    {
        return minimum;
    }

    public List<NodeProperty> getProperties()
    {
        return properties;
    }

    /**
     * The text style of this context for a table's value under the key, shown (and edited in place) in the component;
     * the table's workspace hears its changes (ViewSettings' title and footer sources).
     */
    public TextStyleBinding createSource(java.awt.Component component, DataTable2 table, ItemKey key)
    {
        return new TextStyleBinding(this, component, table.getWorkspace(), table, key);
    }

    /** The style settings of this context that a filter of its scope accepts: those {@link #bindTo} made (none before, none while the context is disabled). */
    public List<NodeProperty> getAllowedProperties()
    {
        return properties == null || !enabled ? java.util.Collections.<NodeProperty>emptyList() : properties;
    }

    /** The largest font size of the context's text (as the other headers: {@link FontManager#getHeaderSize()}). */
    public int getSizeLimits()
    {
        return FontManager.getHeaderSize();
    }

    public boolean hasAlignment()
    {
        return alignment;
    }

    public boolean hasBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean hasColor()
    {
        return color;
    }

    public boolean isFilterMenuEnabled()
    {
        return filterMenuEnabled;
    }

    public boolean isPrimaryToggleEnabled()
    {
        return primaryToggleEnabled;
    }

    public boolean isSecondaryToggleEnabled()
    {
        return secondaryToggleEnabled;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }

    public void setMaxWidth(int value)
    {
        this.maxWidth = value;
    }

    public void setWrapping(boolean flag)
    {
        this.wrapping = flag;
    }

    /** The menu of a field's title label (TitleLabel): its toggles, as {@link FieldMenu} adds them. */
    public FieldMenu popupBuilder(ParentContext control, DataTable2 table, FieldRef field)
    {
        return new FieldMenu(table, field);
    }

    /**
     * The titles of the fields of a table, each kept under the field's key (its name as a {@link Container2}); a field
     * with none set shows its column label, else its name.
     */
    public static class FieldLabels extends NodeProperty<String>
    {
        FieldLabels(String key)
        {
            super(key, null, 4);
        }

        /** The title of the field in the table. */
        public String labelFor(DataTable2 table, FieldRef field)
        {
            final String label = table.getColumnLabel(field.fieldName);
            return PreferenceAccessor.getValue(table, this, new Container2(field.fieldName), label != null ? label : field.fieldName);
        }
    }

    /** Builds the menu of a field's title: the primary and the secondary toggle of this context, where they are on, for the field. */
    public class FieldMenu
    {
        private final DataTable2 table;
        private final FieldRef field;
        private final List<BooleanToggle> items = new ArrayList<BooleanToggle>();

        FieldMenu(DataTable2 table, FieldRef field)
        {
            this.table = table;
            this.field = field;
        }

        public FieldMenu withPrimaryItems()
        {
            return with(primaryToggleEnabled, primaryToggleProperty);
        }

        public FieldMenu withSecondaryItems()
        {
            return with(secondaryToggleEnabled, secondaryToggleProperty);
        }

        private FieldMenu with(boolean enabled, NodeProperty property)
        {
            if (enabled && property != null)
                items.add(new BooleanToggle((OptionValue<Boolean>) property, new Container2(field.fieldName), table, table, null, property.getLabel(), null, false));
            return this;
        }

        /** The menu with the given title holding the toggles added. */
        public JMenu toMenu(String title)
        {
            final JMenu menu = new JMenu(title);
            for (BooleanToggle item : items)
                menu.add(item);
            return menu;
        }
    }
}
