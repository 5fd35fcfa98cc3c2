package com.quarelia;

import java.util.Collection;

import com.quarelia.util.res.Resource;

public abstract class AbstractHueFactory<T, U>
{
    /** The gradient schemes' factory and the hue category schemes' factory. */
    public static final AbstractHueFactory DEFAULT = new StyleRegistry(ColourScheme.class, GradientSettings.class);
    public static final AbstractHueFactory INSTANCE = new HueCategoryFactory(NamedNode.class, HueCategorySettings.class);
    /** The hue category schemes' factory (as {@link #INSTANCE}; StringSettingType). */
    public static final AbstractHueFactory<NamedNode, HueCategorySettings> instance = INSTANCE;
    /** Hears the changes of the colour schemes (the mode menus refresh on them). */
    public static final ChangeNotifier3 listeners = new ChangeNotifier3();
    /** Makes the colour settings from their stored form (GradientSettingsBinder, HueSettingAccessor). */
    public static final SettingsReader FACTORY = new SettingsReader();
    public static final SettingsReader factory = FACTORY;

    /** The class of the schemes that the factory makes, and the class of the nodes they are kept as. */
    protected final Class schemeClass;
    protected final Class nodeClass;

    /**
     * The scheme with no settings, made once: a node without settings stands for the default settings (as
     * SettingMenuBuilder reads one), which the settings lists offer first, so they leave this node out of the presets.
     */
    public final T excludedNode = createEmptyScheme();

    protected AbstractHueFactory(Class schemeClass, Class nodeClass)
    {
        this.schemeClass = schemeClass;
        this.nodeClass = nodeClass;
    }

    /** Makes the colour settings of a view from their stored form, the reverse of what the setting accessors write. */
    public static final class SettingsReader
    {
        /** The gradient colours held in the stored form. */
        public GradientSettings create(GradientSettingsData data)
        {
            final GradientSettings settings = new GradientSettings();
            settings.gradMidColourSpecified = data.gradMidColourSpecified;
            settings.gradStartColour = new java.awt.Color(data.gradStartColour, true);
            settings.gradMidColour = new java.awt.Color(data.gradMidColour, true);
            settings.gradEndColour = new java.awt.Color(data.gradEndColour, true);
            return settings;
        }

        /** The hue category settings held in the stored form; the others keep their defaults. */
        public HueCategorySettings createFrom(GradientSettingsData data)
        {
            final HueCategorySettings settings = new HueCategorySettings();
            settings.baseColour = new java.awt.Color(data.baseColour, true);
            settings.showDifferentCategoriesWithHue = data.showDifferentCategoriesWithHue;
            settings.hueCategoriesBrightness = data.hueCategoriesBrightness;
            settings.hueCategoriesSaturation = data.hueCategoriesSaturation;
            settings.includeBlues = data.includeBlues;
            settings.includeCyans = data.includeCyans;
            settings.includeGreens = data.includeGreens;
            settings.includePurples = data.includePurples;
            settings.includeReds = data.includeReds;
            settings.includeYellows = data.includeYellows;
            settings.nonHueContrast = data.nonHueContrast;
            return settings;
        }
    }


    /**
     * Puts the preset's setting into the panel's chooser (as {@link SettingComboPanel#onSettingSelected()} does);
     * true where a setting was applied, false for no preset or one without a setting.
     */
    public boolean apply(SettingComboPanel view, NamedSetting selected) {
        if (selected == null || selected.setting == null) {
            return false;
        }
        view.chooser.setValue((Setting2) selected.setting.copy());
        return true;
    }

    /*
     * The hooks below stand in pairs: the two subclasses name the same hook differently (HueCategoryFactory the
     * first of each pair, StyleRegistry the second). Each of a pair calls the other, so a subclass that overrides
     * one name serves both.
     */

    /** The scheme that the factory offers first. */
    public T getDefaultScheme()
    {
        return getDefault();
    }

    /** The scheme that the factory offers first (see {@link #getDefaultScheme()}). */
    public T getDefault()
    {
        return getDefaultScheme();
    }

    /** The scheme used where no other is set. */
    public T getFallbackScheme()
    {
        return getInitial();
    }

    /** The scheme used where no other is set (see {@link #getFallbackScheme()}). */
    public T getInitial()
    {
        return getFallbackScheme();
    }

    /** A scheme with no settings. */
    protected T createEmptyScheme()
    {
        return createBlank();
    }

    /** A scheme with no settings (see {@link #createEmptyScheme()}). */
    protected T createBlank()
    {
        return createEmptyScheme();
    }

    /** The place under which the stored schemes are kept. */
    protected String getKey()
    {
        return getBasePath();
    }

    /** The place under which the stored schemes are kept (see {@link #getKey()}). */
    protected String getBasePath()
    {
        return getKey();
    }

    /** The settings held in the stored form of a scheme. */
    public U convert(GradientSettingsData data)
    {
        return toSettings(data);
    }

    /** The settings held in the stored form of a scheme (see {@link #convert(GradientSettingsData)}). */
    public U toSettings(GradientSettingsData data)
    {
        return convert(data);
    }

    /** The scheme stored under the given key; the empty scheme where none can be read there. */
    public T getScheme(String key)
    {
        final T scheme = read(findResource(key));
        return scheme != null ? scheme : createEmptyScheme();
    }

    /** The scheme stored under the given key (see {@link #getScheme(String)}). */
    public T createNode(String key)
    {
        return getScheme(key);
    }

    /** The settings in force for the table (see {@link #settingsFor(CellAddress)}). */
    public U getScheme(DataTable2 table)
    {
        return settingsFor(new CellAddress(table));
    }

    /** The settings in force at the place (see {@link #getScheme(DataTable2)}). */
    public U settingsFor(CellAddress address)
    {
        return getScheme(address.table);
    }

    /** The settings in force for the table (as {@link #getScheme(DataTable2)}). */
    public U getDefaultSetting(DataTable2 table)
    {
        return getScheme(table);
    }

    /** The presets offered for the table (as {@link #getPresets(Object)}). */
    public Collection<T> getSettings(DataTable2 table)
    {
        return getPresets(table);
    }

    /** The stored schemes that the factory offers, one per readable resource of {@link #getResources()}. */
    public Collection<T> getPresets(Object store)
    {
        final java.util.List<T> presets = new java.util.ArrayList<T>();
        for (Resource resource : getResources())
        {
            final T scheme = read(resource);
            if (scheme != null)
            {
                presets.add(scheme);
            }
        }
        return presets;
    }

    /** Tells the listeners that the schemes changed (the mode menus refresh). */
    public void commit()
    {
        listeners.fireStateChanged();
    }

    /** The scheme held in the resource (its stored form as JSON), named by the resource; null where it can't be read. */
    private T read(Resource resource)
    {
        if (resource == null)
        {
            return null;
        }
        try (java.io.InputStream in = resource.openStream())
        {
            final GradientSettingsData data = new com.fasterxml.jackson.databind.ObjectMapper()
                    .configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(in, GradientSettingsData.class);
            return createScheme(resource.getName(), convert(data));
        }
        catch (java.io.IOException e)
        {
            return null;
        }
    }

    /** Creates the scheme of the given name from its settings. */
    protected abstract T createScheme(String name, U settings);

    /** The resources that hold the stored schemes. */
    public abstract Collection<Resource> getResources();

    /** The resource that holds the scheme of the given key, or null. */
    protected abstract Resource findResource(String key);
}
