package com.quarelia.util;

import com.quarelia.DisplayItem;
import com.quarelia.Fonts;
import com.quarelia.FontFallbackHelper;

import java.awt.Color;
import java.util.Locale;

import javax.swing.Icon;

// ==============================================
// A locale wrapper holding its display names, language, region and country.
// ==============================================
public
class LocaleOption implements DisplayItem {
    
    /** The actual Locale value.
     */
    public final Locale locale;
    
    /** A short name, for use next to nativeName for disambiguation.
     */
    public final String shortName;
    
    /** A localized name.
     */
    public final String displayName;

    /** The locale's name in its own language.
     */
    public final String nativeName;
    
    /** Actual language code. Guaranteed to be the same as locale.getLanguage()
     */
    public final String language;

    /** Language region code.
     */
    public final String region;
    
    /** Actual country code. Guaranteed to be the same as locale.getCountry()
     */
    public final String country;

    
    
// METHODS


    public
    LocaleOption(Locale locale)
    {
        this.locale = locale;
        this.displayName = LocaleNames.getDisplayNameIn(locale, LocaleSource.uiLocale, false);
        this.nativeName = LocaleNames.getDisplayNameIn(locale, locale, false);
        this.shortName = LocaleNames.getDisplayLanguage(locale);
        this.language = locale.getLanguage();
        this.region = LocaleNames.getISO3Language(locale);
        this.country = locale.getCountry();
    }
    
    
    public
    String displayNameIn(Locale inLocale)
    {
        return LocaleNames.getDisplayNameIn(locale, inLocale, false);
    }
    
    
    // --------------------------------------------------------------
    // equals() and hashCode() are defined in terms of language, region and country.
    // --------------------------------------------------------------
    @Override
    public
    boolean equals(Object other)
    {
        if ( ! (other instanceof LocaleOption) ) {
            return false;
        } else {
            LocaleOption that = (LocaleOption) other;
            return ObjectUtil.equalObjects(this.language, that.language)
                    && ObjectUtil.equalObjects(this.region, that.region)
                    && ObjectUtil.equalObjects(this.country, that.country);
        }
    }
    
    
    @Override
        public
        int hashCode()
        {
        return this.language.hashCode() + (this.region==null? 0 : this.region.hashCode()) + this.country.hashCode();
    }
    

    @Override
    public
    String getSubtitle()
    {
        return null;
    }

    
    @Override
    public
    String getNativeName()
    {
        return nativeName;
    }

    
    @Override
    public
    String getCaption()
    {
        return null;
    }
    

    @Override
    public
    Icon getIcon()
    {
        return null;
    }
    

    @Override
    public
    Color getForeground()
    {
        return null;
    }
    

    @Override
    public
    Color getBackground()
    {
        return null;
    }
    

    @Override
    public
    int getSortOrder()
    {
        return -1;
    }
    

    // --------------------------------------------------------------
    // Returns the name of a font able to display the native name.
    // --------------------------------------------------------------
    @Override
    public
    String getTooltip()
    {
        return FontFallbackHelper.fontWithFallback(this.nativeName, Fonts.getDefaultFont()).getName();
    }
    

}
