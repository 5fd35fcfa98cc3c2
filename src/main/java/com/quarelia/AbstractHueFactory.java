package com.quarelia;

import java.util.Collection;

import com.quarelia.util.res.Resource;

public abstract class AbstractHueFactory<T, U>
{
    public static final Object DEFAULT = new Object();
    public static final Object INSTANCE = new Object();
    /** Hears the changes of the colour schemes (the mode menus refresh on them). */
    public static final ChangeNotifier3 listeners = new ChangeNotifier3();
    /** Makes the colour settings from their stored form (GradientSettingsBinder, HueSettingAccessor). */
    public static final SettingsReader FACTORY = new SettingsReader();
    public static final SettingsReader factory = FACTORY;

    /** The class of the schemes that the factory makes, and the class of the nodes they are kept as. */
    protected final Class schemeClass;
    protected final Class nodeClass;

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

    /** Creates the scheme of the given name from its settings. */
    protected abstract T createScheme(String name, U settings);

    /** The resources that hold the stored schemes. */
    public abstract Collection<Resource> getResources();

    /** The resource that holds the scheme of the given key, or null. */
    protected abstract Resource findResource(String key);
}
