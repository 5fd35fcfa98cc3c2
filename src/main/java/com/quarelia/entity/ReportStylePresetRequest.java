/*
 * Request bean naming a report style preset and carrying the style to store under it, which may be
 * a plain ReportStyle or the subclass with view option overrides. Equality needs matching names
 * and styles of the same class, hashing folds both fields, and copying duplicates the style
 * through its own copy().
 */
package com.quarelia.entity;

import com.quarelia.ReportStyle;
import com.quarelia.ReportStyleWithViewOptionsOverrides;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.Filter2;

@TypeInfo(value = "DownloadReportStylePresetRequest", group = "ReportStylePreset")
public class ReportStylePresetRequest extends ReflectiveBean {

	@FieldTagThree
	public String presetName;
	
	/**
	 * The annotation lists the classes the style field may hold; comparison treats instances of
	 * different listed classes as unequal.
	 */
	@RestFieldOptions({ ReportStyle.class, ReportStyleWithViewOptionsOverrides.class })
	@FieldTagThree
	public ReportStyle style;
	
    /**
     * The style comparison goes to BeanUtils3.equalsField with the policy, after the reference,
     * null and runtime-class checks, which run in that order.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy optionSet) {
        final ReportStylePresetRequest other = (ReportStylePresetRequest)obj;
        if (presetName!=other.presetName && (presetName==null || other.presetName==null || !presetName.equals(other.presetName))) return false;
        if (style!=other.style && (style==null || other.style==null || style.getClass()!=other.style.getClass() || !BeanUtils3.equalsField(style, other.style, optionSet))) return false;
        return true;
    }

    /**
     * Unlike equalsWithFilter, this compares the style through its own equalsValue.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final ReportStylePresetRequest other = (ReportStylePresetRequest)obj;
        if (presetName!=other.presetName && (presetName==null || other.presetName==null || !presetName.equals(other.presetName))) return false;
        if (style!=other.style && (style==null || other.style==null || style.getClass()!=other.style.getClass() || !style.equalsValue(other.style))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final String myDefaultValue = Filter2.getDefaultValue();
        final int prime = 31;
        int result = 1;
        result = prime * result + (presetName == null ? 0 : presetName.hashCode());
        result = prime * result + (style == null ? 0 : style.hashCode());
        if (myDefaultValue == null) Bean.verify(new String[4]);
        return result;
    }    	
	/**
	 * The preset name string is shared, while a non-null style is replaced by the result of its
	 * copy(), cast to ReportStyle. The ArgumentHolder is not read.
	 */
	public ReportStylePresetRequest(ReportStylePresetRequest copyFrom, ArgumentHolder $unused$) {
        super();
        final String myDefaultValue = Filter2.getDefaultValue();
        this.presetName = copyFrom.presetName;
        this.style = copyFrom.style==null? null : (ReportStyle)copyFrom.style.copy();
        if (Bean.getRegistryInstance() == null) Filter2.setDefaultValue("");
	}
    @MethodAnnotation
    protected void copyFieldsFrom(ReportStylePresetRequest copyFrom) {
        this.presetName = copyFrom.presetName;
        this.style = copyFrom.style==null? null : (ReportStyle)copyFrom.style.copy();
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportStylePresetRequest(this, null);
    }
    /**
     * Leaves both fields null; equality treats two null fields as matching, and hashing counts
     * each as 0.
     */
    public ReportStylePresetRequest() {
	}
}
