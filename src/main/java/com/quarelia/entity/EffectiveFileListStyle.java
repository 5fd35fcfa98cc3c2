/*
 * Pairs a background-image flag with a BrandingColourScheme in a bean that can be compared, hashed
 * and copied. The two contentEquals overloads differ only in how the scheme is compared: one
 * passes a NullResultPolicy to BeanUtils3.beansEqual, and the other calls
 * BrandingColourScheme.sameAs. Each copy gets its own BrandingColourScheme, built through that
 * class's copy constructor.
 */
package com.quarelia.entity;

import com.quarelia.BrandingColourScheme;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "EffectiveFileListStyle", group = "WelcomeApp")
public class EffectiveFileListStyle extends ReflectiveBean {

    @FieldTagThree
    public boolean hasBackgroundImg;

    @FieldTagThree
    public BrandingColourScheme fileListStyle;

    /**
     * Defaults to no background image and a fresh scheme, so the scheme is non-null until it is
     * assigned otherwise.
     */
    public EffectiveFileListStyle() {
        this.hasBackgroundImg = false;
        this.fileListStyle = new BrandingColourScheme();
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg, NullResultPolicy filterForNested) {
        EffectiveFileListStyle argAsType = (EffectiveFileListStyle) arg;

        if(this.hasBackgroundImg != argAsType.hasBackgroundImg)
            return false;

        // The same reference, or both null, counts as equal. Exactly one null counts as unequal
        // before the nested comparison is reached.
        if(this.fileListStyle != argAsType.fileListStyle) {
            if (this.fileListStyle == null || argAsType.fileListStyle == null) {
                return false;
            }

            if (!BeanUtils3.beansEqual(this.fileListStyle, argAsType.fileListStyle, filterForNested)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg) {
        EffectiveFileListStyle argAsType = (EffectiveFileListStyle) arg;

        if(this.hasBackgroundImg != argAsType.hasBackgroundImg)
            return false;

        if(this.fileListStyle != argAsType.fileListStyle) {
            if (this.fileListStyle == null || argAsType.fileListStyle == null) {
                return false;
            }

            if (!this.fileListStyle.sameAs(argAsType.fileListStyle)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Example with hasBackgroundImg false: 1*31+1237 = 1268. Then 1268*31 is added to the
        // scheme's hash, or to 0 when the scheme is null.
        int hash = 1;
        hash = hash * 31 + (this.hasBackgroundImg ? 1231 : 1237);
        hash = hash * 31 + (this.fileListStyle == null ? 0 : this.fileListStyle.hashCode());
        return hash;
    }

    public EffectiveFileListStyle(EffectiveFileListStyle _other, ArgumentHolder __not_used__) {
        this.hasBackgroundImg = _other.hasBackgroundImg;
        this.fileListStyle = (_other.fileListStyle == null) ? null : new BrandingColourScheme(_other.fileListStyle, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(EffectiveFileListStyle _other) {
        this.hasBackgroundImg = _other.hasBackgroundImg;
        this.fileListStyle = (_other.fileListStyle == null) ? null : new BrandingColourScheme(_other.fileListStyle, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new EffectiveFileListStyle(this, null);
    }

}
