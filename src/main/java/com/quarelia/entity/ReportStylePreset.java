/*
 * Bean for a named report style preset. Its font name is also stored in a top-level field
 * serialized under the alias fontName. Loading copies that field into the style after parsing, and
 * saving copies the style's font back out before writing. Equality and hashing cover the name, the
 * legacy field and the style. Copying shares the strings and duplicates the style through its own
 * copy().
 */
package com.quarelia.entity;

import com.quarelia.datamodel.LegacyBase;
import com.quarelia.ReportStyle;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import org.jdom2.Element;

@TypeInfo(value = "ReportStylePreset", group = "ReportStylePreset")
public class ReportStylePreset extends ReflectiveBean {

    @FieldTagThree
    public String presetName;
    /**
     * Kept in step with style.reportFontName only by load and save; other code paths leave the two
     * values unsynchronized.
     */
    @Alias("fontName")
    public String LEGACY_fontName;
    @FieldTagThree
    public ReportStyle style;

    public ReportStylePreset() {
    }

    @Override
    public void load(final SerializerOptions vfv, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Reset before parsing, so a value left by an earlier load of this object cannot survive
        // when the element has no fontName.
        this.LEGACY_fontName = null;
        super.load(vfv, element);
        // A parsed legacy value overrides the style's font. If the style has reportFontName B and
        // the element's fontName is A, then after loading the style holds A. With no style, the
        // value stays only in the legacy field.
        if (this.LEGACY_fontName != null && this.style != null) {
            this.style.reportFontName = this.LEGACY_fontName;
        }
    }

    @Override
    public NamedElement save(final SerializerOptions vfv) {
        // Updates this object before serializing, so the written fontName matches the style. With
        // no style, the legacy value is written unchanged.
        if (this.style != null) {
            this.LEGACY_fontName = this.style.reportFontName;
        }
        return super.save(vfv);
    }

    @Override
    @GeneratedMethod
    public boolean isEqualToFiltered(final Bean input, final NullResultPolicy nwPolicy) {
        // The style must be null on both sides, or have the same runtime class and pass
        // BeanUtils3.compareFiltered under the policy.
        final ReportStylePreset obj = (ReportStylePreset)input;
        if (this.presetName != obj.presetName && (this.presetName == null || obj.presetName == null || !this.presetName.equals(obj.presetName))) {
            return false;
        }
        if (this.LEGACY_fontName != obj.LEGACY_fontName && (this.LEGACY_fontName == null || obj.LEGACY_fontName == null || !this.LEGACY_fontName.equals(obj.LEGACY_fontName))) {
            return false;
        }
        if (this.style != obj.style && (this.style == null || obj.style == null || this.style.getClass() != obj.style.getClass() || !BeanUtils3.compareFiltered(this.style, obj.style, nwPolicy))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualTo(final Bean input) {
        // Same checks as the filtered form, with the style compared by its own isEqualTo.
        final ReportStylePreset obj = (ReportStylePreset)input;
        if (this.presetName != obj.presetName && (this.presetName == null || obj.presetName == null || !this.presetName.equals(obj.presetName))) {
            return false;
        }
        if (this.LEGACY_fontName != obj.LEGACY_fontName && (this.LEGACY_fontName == null || obj.LEGACY_fontName == null || !this.LEGACY_fontName.equals(obj.LEGACY_fontName))) {
            return false;
        }
        if (this.style != obj.style && (this.style == null || obj.style == null || this.style.getClass() != obj.style.getClass() || !this.style.isEqualTo(obj.style))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        final Bean[] sharedBeans = LegacyBase.getSharedBeans();

        // Name, legacy font and style are mixed with multiplier 31, and each null adds 0.
        int iRet = 1;
        iRet = 31 * iRet + ((this.presetName == null) ? 0 : this.presetName.hashCode());
        iRet = 31 * iRet + ((this.LEGACY_fontName == null) ? 0 : this.LEGACY_fontName.hashCode());
        iRet = 31 * iRet + ((this.style == null) ? 0 : this.style.hashCode());

        if (sharedBeans != null) {
            final String[] array = new String[2];
            Bean.recordNames(array);
        }
        return iRet;
    }

    /**
     * The strings are shared, being immutable. The style is duplicated through its own copy() and
     * cast back to ReportStyle.
     */
    public ReportStylePreset(final ReportStylePreset fieldSource, final CopyMarker marker) {
        this.presetName = fieldSource.presetName;
        LegacyBase.getSharedBeans();

        this.LEGACY_fontName = fieldSource.LEGACY_fontName;
        this.style = (ReportStyle) ((fieldSource.style == null) ? null : fieldSource.style.copy());

        if (Bean.getRegistryInstance() == null) {
            final Bean[] array = new Bean[3];
            LegacyBase.setSharedBeans(array);
        }
    }

    @GeneratedMethod
    protected void copyFields(final ReportStylePreset fieldSource) {
        this.presetName = fieldSource.presetName;
        this.LEGACY_fontName = fieldSource.LEGACY_fontName;
        this.style = (ReportStyle) ((fieldSource.style == null) ? null : fieldSource.style.copy());
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new ReportStylePreset(this, null);
    }
}
