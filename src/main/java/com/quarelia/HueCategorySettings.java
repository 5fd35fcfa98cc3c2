/*
 * Holds the options for colouring categories by hue: which hue families are switched on, the
 * saturation, brightness and contrast used for them, a base colour, and a contrast for the non-hue
 * case. Values start at the DEFAULT_ constants and are read through load, which clears the hue
 * contrast before handing the element to the inherited loader. They are duplicated through the
 * copy constructor, copyFrom or copy. Both isEqualTo overloads and hashCode cover the same
 * fourteen fields with the same float bit comparison, so settings that compare equal also hash
 * alike.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.datamodel.BlockContent;

import java.awt.Color;

import org.jdom2.Element;

public class HueCategorySettings extends Setting2<HueCategorySettings> {

    public static final boolean DEFAULT_SHOW_HUE = true;
    public static final float DEFAULT_HUE_SATURATION = 0.839f;
    public static final float DEFAULT_HUE_BRIGHTNESS = 0.902f;
    public static final float DEFAULT_HUE_CONTRAST = .5f;
    /**
     * Color(int) reads the value as packed 0xRRGGBB and sets alpha to fully opaque, whatever the
     * top byte holds.
     */
    public static final Color DEFAULT_BASE_COLOUR = new Color(0x663cff);
    public static final float DEFAULT_NON_HUE_CONTRAST = .38f;

    /**
     * Master switch: while it is false, usesHueCategories reports false no matter how the include
     * flags are set.
     */
    public boolean showDifferentCategoriesWithHue = DEFAULT_SHOW_HUE;
    /**
     * The six colour families start switched on, while white and black start switched off.
     */
    public boolean includeReds = true;
    public boolean includeYellows = true;
    public boolean includeGreens = true;
    public boolean includeCyans = true;
    public boolean includeBlues = true;
    public boolean includePurples = true;
    public boolean includeWhite = false;
    public boolean includeBlack = false;
    public float hueCategoriesSaturation = DEFAULT_HUE_SATURATION;
    public float hueCategoriesBrightness = DEFAULT_HUE_BRIGHTNESS;
    public float hueCategoriesContrast = DEFAULT_HUE_CONTRAST;
    @Alias("baseColor") public Color baseColour = DEFAULT_BASE_COLOUR;
    public float nonHueContrast = DEFAULT_NON_HUE_CONTRAST;
    /** The number of changes made, so that caches built from the settings know when to rebuild. */
    public int version;
    /**
     * Neither changeCount nor version takes part in isEqualTo, hashCode, the copy constructor or
     * copyFrom, so two settings can compare equal while their counts differ.
     */
    public int changeCount;

    /**
     * Leaves every field at its declared default.
     */
    public HueCategorySettings() {
    }

    @Override
    public void load(SerializerOptions serializerOptions, Element e) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        // Resets the contrast before delegating, so a value that super.load does not assign stays
        // at 0 rather than at the .5 default.
        hueCategoriesContrast = 0f;
        super.load(serializerOptions, e);
    }

    @Override
    public boolean usesHueCategories() {
        // Only reds, yellows and greens count here, so with just cyans, blues or purples enabled
        // the result is still false; for example show=true, reds=false, yellows=false,
        // greens=false, blues=true gives false.
        return showDifferentCategoriesWithHue && (includeReds || includeYellows || includeGreens);
    }

    @MethodAnnotation
    public @Override boolean isEqualTo(Bean x, NullResultPolicy p) {
        // The cast needs x to be a HueCategorySettings; any other Bean throws ClassCastException,
        // and a null x throws NullPointerException at the first field read.
        HueCategorySettings m = (HueCategorySettings) x;
        if (showDifferentCategoriesWithHue != m.showDifferentCategoriesWithHue) {
            return false;
        }
        if (includeReds != m.includeReds) {
            return false;
        }
        if (includeYellows != m.includeYellows) {
            return false;
        }
        if (includeGreens != m.includeGreens) {
            return false;
        }
        if (includeCyans != m.includeCyans) {
            return false;
        }
        if (includeBlues != m.includeBlues) {
            return false;
        }
        if (includePurples != m.includePurples) {
            return false;
        }
        if (includeWhite != m.includeWhite) {
            return false;
        }
        if (includeBlack != m.includeBlack) {
            return false;
        }
        // Comparing raw bits rather than using == makes NaN equal to NaN and tells 0.0f apart from
        // -0.0f, which keeps equality in step with the hash below.
        if (java.lang.Float.floatToIntBits(hueCategoriesSaturation) != java.lang.Float.floatToIntBits(m.hueCategoriesSaturation)) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(hueCategoriesBrightness) != java.lang.Float.floatToIntBits(m.hueCategoriesBrightness)) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(hueCategoriesContrast) != java.lang.Float.floatToIntBits(m.hueCategoriesContrast)) {
            return false;
        }
        // Colours match when they are the same reference or both null, or when both are non-null,
        // of the same class and equal by Color.equals.
        if ((baseColour != m.baseColour) && ((baseColour == null) || (m.baseColour == null) || (baseColour.getClass() != m.baseColour.getClass()) || (!(baseColour.equals(m.baseColour))))) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(nonHueContrast) != java.lang.Float.floatToIntBits(m.nonHueContrast)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    public @Override boolean isEqualTo(Bean x) {
        // Runs the same checks in the same order as the overload above.
        HueCategorySettings m = (HueCategorySettings) x;
        if (showDifferentCategoriesWithHue != m.showDifferentCategoriesWithHue) {
            return false;
        }
        if (includeReds != m.includeReds) {
            return false;
        }
        if (includeYellows != m.includeYellows) {
            return false;
        }
        if (includeGreens != m.includeGreens) {
            return false;
        }
        if (includeCyans != m.includeCyans) {
            return false;
        }
        if (includeBlues != m.includeBlues) {
            return false;
        }
        if (includePurples != m.includePurples) {
            return false;
        }
        if (includeWhite != m.includeWhite) {
            return false;
        }
        if (includeBlack != m.includeBlack) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(hueCategoriesSaturation) != java.lang.Float.floatToIntBits(m.hueCategoriesSaturation)) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(hueCategoriesBrightness) != java.lang.Float.floatToIntBits(m.hueCategoriesBrightness)) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(hueCategoriesContrast) != java.lang.Float.floatToIntBits(m.hueCategoriesContrast)) {
            return false;
        }
        if ((baseColour != m.baseColour) && ((baseColour == null) || (m.baseColour == null) || (baseColour.getClass() != m.baseColour.getClass()) || (!(baseColour.equals(m.baseColour))))) {
            return false;
        }
        if (java.lang.Float.floatToIntBits(nonHueContrast) != java.lang.Float.floatToIntBits(m.nonHueContrast)) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    public @Override int hashCode() {
        final Bean[] r = BlockContent.getContentPool();
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; with the flag
        // true the first step turns 1 into 31*1+1231 = 1262.
        result = 31 * result + (showDifferentCategoriesWithHue ? 1231 : 1237);
        result = 31 * result + (includeReds ? 1231 : 1237);
        result = 31 * result + (includeYellows ? 1231 : 1237);
        result = 31 * result + (includeGreens ? 1231 : 1237);
        result = 31 * result + (includeCyans ? 1231 : 1237);
        result = 31 * result + (includeBlues ? 1231 : 1237);
        result = 31 * result + (includePurples ? 1231 : 1237);
        result = 31 * result + (includeWhite ? 1231 : 1237);
        result = 31 * result + (includeBlack ? 1231 : 1237);
        // Floats are hashed by the same bits isEqualTo compares, so equal settings always produce
        // the same hash.
        result = 31 * result + java.lang.Float.floatToIntBits(hueCategoriesSaturation);
        result = 31 * result + java.lang.Float.floatToIntBits(hueCategoriesBrightness);
        result = 31 * result + java.lang.Float.floatToIntBits(hueCategoriesContrast);
        // A null colour contributes 0, which matches isEqualTo treating two null colours as equal.
        result = 31 * result + ((baseColour == null) ? 0 : baseColour.hashCode());
        result = 31 * result + java.lang.Float.floatToIntBits(nonHueContrast);
        if (r!=null) Bean.register(new String[5]);
        return result;
    }

    public HueCategorySettings(HueCategorySettings other, ArgumentHolder x) {
        // The ArgumentHolder argument is not passed on; the superclass always receives null.
        super(other, ((ArgumentHolder) null));
        final Bean[] r = BlockContent.getContentPool();
        this.showDifferentCategoriesWithHue = other.showDifferentCategoriesWithHue;
        this.includeReds = other.includeReds;
        this.includeYellows = other.includeYellows;
        this.includeGreens = other.includeGreens;
        this.includeCyans = other.includeCyans;
        this.includeBlues = other.includeBlues;
        this.includePurples = other.includePurples;
        this.includeWhite = other.includeWhite;
        this.includeBlack = other.includeBlack;
        this.hueCategoriesSaturation = other.hueCategoriesSaturation;
        this.hueCategoriesBrightness = other.hueCategoriesBrightness;
        this.hueCategoriesContrast = other.hueCategoriesContrast;
        // Copies the reference; java.awt.Color has no setters, so neither object can change the
        // other's colour through it.
        this.baseColour = other.baseColour;
        this.nonHueContrast = other.nonHueContrast;
        if (Bean.getRegistryInstance()==null) BlockContent.setContentPool(new Bean[4]);
    }

    @MethodAnnotation
    protected void copyFrom(HueCategorySettings other) {
        // Base-class state is copied first, then each field of this class is assigned from other,
        // replacing every current value.
        super.copyFrom(other);
        this.showDifferentCategoriesWithHue = other.showDifferentCategoriesWithHue;
        this.includeReds = other.includeReds;
        this.includeYellows = other.includeYellows;
        this.includeGreens = other.includeGreens;
        this.includeCyans = other.includeCyans;
        this.includeBlues = other.includeBlues;
        this.includePurples = other.includePurples;
        this.includeWhite = other.includeWhite;
        this.includeBlack = other.includeBlack;
        this.hueCategoriesSaturation = other.hueCategoriesSaturation;
        this.hueCategoriesBrightness = other.hueCategoriesBrightness;
        this.hueCategoriesContrast = other.hueCategoriesContrast;
        this.baseColour = other.baseColour;
        this.nonHueContrast = other.nonHueContrast;
    }

    @MethodAnnotation
    public @Override Bean copy() {
        // Builds a new instance through the copy constructor, so the result carries the same
        // fourteen field values as this one.
        return new HueCategorySettings(this, ((ArgumentHolder) null));
    }

}
