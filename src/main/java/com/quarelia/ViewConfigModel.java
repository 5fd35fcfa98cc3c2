/*
 * Holds the stored settings of a custom view: nested view and style options, styled header,
 * subtitle and footer titles, device options, preset overrides and a few flags, on top of the
 * fields of ModelViewConfiguration. readFrom fills the bean from an XML element through the
 * superclass, then initialises the nested view options and moves a legacy showBorder value from
 * _style into styleOptions before dropping _style, which nameElement expects to be gone. Two
 * equality checks, one of them filtered, compare each field declared here plus the inherited
 * viewOptions and styleOptions after the superclass's fields, and hashCode folds the same fields
 * in the same order. The copy constructor, copyFieldsFrom and copy rebuild nested beans through
 * their own copy constructors and share the immutable strings and Booleans.
 */
package com.quarelia;

import java.util.HashMap;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Opaque;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;

@TypeInfo("CustomViewConfigModel")
@SuppressWarnings("serial")
public final class ViewConfigModel extends ModelViewConfiguration
{
	/**
	 * This holds all the preset override info
	 */
	@Opaque
	public HashMap<String, String> presetOverrides;

	/**
	 * Styled header title; null by default, and compared, hashed and copied as a nested bean.
	 */
	public com.quarelia.queryapi.StylisedTitle stylisedHeaderTitle;

	/**
	 * Styled header subtitle, handled the same way as the header title.
	 */
	public com.quarelia.queryapi.StylisedTitle stylisedHeaderSubtitle;

	/**
	 * Styled footer title, handled the same way as the header title.
	 */
	public com.quarelia.queryapi.StylisedTitle stylisedFooterTitle;

	/**
	 * Device view options; null by default, copied through the DevicesViewOptions copy
	 * constructor.
	 */
	public com.quarelia.DevicesViewOptions devicesView;
	
	/**
	 * If true, show the view barometer.
	 */
	@FieldTagThree
	public boolean showViewBarometer;
	
	/**
	 * Identifier of the default preset, compared with equals; null by default.
	 */
	public String defaultPresetId;
	
	/**
	 * Nullable Boolean: the constructor sets false, but where it holds null, both equality checks
	 * treat that null as different from false.
	 */
	public java.lang.Boolean hasUserChangedSettings;

	/**
	 * Nullable Boolean with the same null rule as hasUserChangedSettings.
	 */
	public java.lang.Boolean disableExportShowData;

	
	//
	// Standard constructor
	//
	
	public ViewConfigModel()
	{
		// The superclass sets its own fields first; the lines below then replace the inherited
		// viewOptions and styleOptions with fresh option beans.
		super();
		this.viewOptions = new com.quarelia.ViewOptions2();
		this.presetOverrides = null;
		this.styleOptions = new com.quarelia.StyleOptions();
		this.stylisedHeaderTitle = null;
		this.stylisedHeaderSubtitle = null;
		this.stylisedFooterTitle = null;
		this.showViewBarometer = false;
		this.defaultPresetId = null;
		// Autoboxed to Boolean.FALSE, so the flags of a new bean start out non-null.
		this.hasUserChangedSettings = false;
		this.disableExportShowData = false;
		// Sets the inherited implementation kind to CUSTOM for each bean made by this constructor.
		this.implementation = DataSourceType.CUSTOM;
	}

	
	@Override
	public void readFrom(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// The superclass reads the element first, so the fields checked below already hold the
		// values that were read.
		super.readFrom(options, e);
				
    	// Initialise the nested viewOptions
    	
    	if(this.viewTypeNativeVersionId != null && this.viewOptions != null)
    		this.viewOptions.initialize();

    	// Runs only when _style is set after reading; styleOptions must be non-null here, because
    	// its showBorder is read and written.
    	if(this._style != null) {

        	// Carry a legacy showBorder setting over into styleOptions
        	
        	if(this._style.showBorder != null && this.styleOptions.showBorder == null) {
        		// An explicit styleOptions value wins: the legacy value is taken only where none
        		// is set, so _style true with styleOptions null gives true, while styleOptions
        		// false stays false.
        		this.styleOptions.showBorder = this._style.showBorder;
        	}
    		
        	// Clear the legacy style block
        	
    		this._style = null;
    	}
    	
	}
	
	/**
	 * readFrom clears _style, so a bean read through it passes this assertion; assertions are
	 * checked only when the JVM enables them.
	 */
	@Override
	public NamedElement nameElement(SerializerOptions options) {
		
		// The legacy style block must have been cleared by now
		
		assert this._style == null;
		
		return super.nameElement(options);
	}

	@Override
	public void setFlag(Boolean showBorder) {
		// After the superclass stores the flag, the line below writes the same value, null
		// included, into styleOptions, which must be non-null at that point.
		super.setFlag(showBorder);

		// showBorder is also stored in styleOptions
		
    	this.styleOptions.showBorder = showBorder;
	}

	/**
	 * Compares the inherited fields through the superclass, then each field here, passing the
	 * filter down to nested comparisons; the first difference returns false.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.equalsWithFilter(obj, filterForNested)) {
			return false;
		}
		// The cast runs only after the superclass comparison returned true, and throws
		// ClassCastException if obj is of another class.
		final ViewConfigModel otherBean= (ViewConfigModel)obj;
		// Each reference test follows one rule: the same reference, including two nulls, is equal;
		// exactly one null is unequal; otherwise the two values are compared deeply.
		if ((this.viewOptions != otherBean.viewOptions) && ((this.viewOptions == null) || (otherBean.viewOptions == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.viewOptions, otherBean.viewOptions, filterForNested)))) {
			return false;
		}
		// The preset maps must also be of the same class, so two maps with the same entries but
		// different map classes are unequal.
		if ((this.presetOverrides != otherBean.presetOverrides) && ((this.presetOverrides == null) || (otherBean.presetOverrides == null) || (this.presetOverrides.getClass() != otherBean.presetOverrides.getClass()) || (!com.quarelia.bean.BeanUtils3.equalsContents(this.presetOverrides, otherBean.presetOverrides, filterForNested)))) {
			return false;
		}
		if ((this.styleOptions != otherBean.styleOptions) && ((this.styleOptions == null) || (otherBean.styleOptions == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.styleOptions, otherBean.styleOptions, filterForNested)))) {
			return false;
		}
		if ((this.stylisedHeaderTitle != otherBean.stylisedHeaderTitle) && ((this.stylisedHeaderTitle == null) || (otherBean.stylisedHeaderTitle == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedHeaderTitle, otherBean.stylisedHeaderTitle, filterForNested)))) {
			return false;
		}
		if ((this.stylisedHeaderSubtitle != otherBean.stylisedHeaderSubtitle) && ((this.stylisedHeaderSubtitle == null) || (otherBean.stylisedHeaderSubtitle == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedHeaderSubtitle, otherBean.stylisedHeaderSubtitle, filterForNested)))) {
			return false;
		}
		if ((this.stylisedFooterTitle != otherBean.stylisedFooterTitle) && ((this.stylisedFooterTitle == null) || (otherBean.stylisedFooterTitle == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedFooterTitle, otherBean.stylisedFooterTitle, filterForNested)))) {
			return false;
		}
		if ((this.devicesView != otherBean.devicesView) && ((this.devicesView == null) || (otherBean.devicesView == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.devicesView, otherBean.devicesView, filterForNested)))) {
			return false;
		}
		// Primitive flag, compared directly.
		if (this.showViewBarometer != otherBean.showViewBarometer) {
			return false;
		}
		if ((this.defaultPresetId != otherBean.defaultPresetId) && ((this.defaultPresetId == null) || (otherBean.defaultPresetId == null) || (!this.defaultPresetId.equals(otherBean.defaultPresetId)))) {
			return false;
		}
		// Boolean null and Boolean false count as different here.
		if ((this.hasUserChangedSettings != otherBean.hasUserChangedSettings) && ((this.hasUserChangedSettings == null) || (otherBean.hasUserChangedSettings == null) || (!this.hasUserChangedSettings.equals(otherBean.hasUserChangedSettings)))) {
			return false;
		}
		if ((this.disableExportShowData != otherBean.disableExportShowData) && ((this.disableExportShowData == null) || (otherBean.disableExportShowData == null) || (!this.disableExportShowData.equals(otherBean.disableExportShowData)))) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same field order and null rules as equalsWithFilter, but without a filter: nested
	 * beans use their own isEqualTo and the preset map uses the unfiltered deepEquals.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		// Same cast rule as in equalsWithFilter.
		final ViewConfigModel otherBean= (ViewConfigModel)obj;
		if ((this.viewOptions != otherBean.viewOptions) && ((this.viewOptions == null) || (otherBean.viewOptions == null) || (!this.viewOptions.isEqualTo(otherBean.viewOptions)))) {
			return false;
		}
		// The map class check applies here too.
		if ((this.presetOverrides != otherBean.presetOverrides) && ((this.presetOverrides == null) || (otherBean.presetOverrides == null) || (this.presetOverrides.getClass() != otherBean.presetOverrides.getClass()) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.presetOverrides, otherBean.presetOverrides)))) {
			return false;
		}
		if ((this.styleOptions != otherBean.styleOptions) && ((this.styleOptions == null) || (otherBean.styleOptions == null) || (!this.styleOptions.isEqualTo(otherBean.styleOptions)))) {
			return false;
		}
		if ((this.stylisedHeaderTitle != otherBean.stylisedHeaderTitle) && ((this.stylisedHeaderTitle == null) || (otherBean.stylisedHeaderTitle == null) || (!this.stylisedHeaderTitle.isEqualTo(otherBean.stylisedHeaderTitle)))) {
			return false;
		}
		if ((this.stylisedHeaderSubtitle != otherBean.stylisedHeaderSubtitle) && ((this.stylisedHeaderSubtitle == null) || (otherBean.stylisedHeaderSubtitle == null) || (!this.stylisedHeaderSubtitle.isEqualTo(otherBean.stylisedHeaderSubtitle)))) {
			return false;
		}
		if ((this.stylisedFooterTitle != otherBean.stylisedFooterTitle) && ((this.stylisedFooterTitle == null) || (otherBean.stylisedFooterTitle == null) || (!this.stylisedFooterTitle.isEqualTo(otherBean.stylisedFooterTitle)))) {
			return false;
		}
		if ((this.devicesView != otherBean.devicesView) && ((this.devicesView == null) || (otherBean.devicesView == null) || (!this.devicesView.isEqualTo(otherBean.devicesView)))) {
			return false;
		}
		if (this.showViewBarometer != otherBean.showViewBarometer) {
			return false;
		}
		if ((this.defaultPresetId != otherBean.defaultPresetId) && ((this.defaultPresetId == null) || (otherBean.defaultPresetId == null) || (!this.defaultPresetId.equals(otherBean.defaultPresetId)))) {
			return false;
		}
		if ((this.hasUserChangedSettings != otherBean.hasUserChangedSettings) && ((this.hasUserChangedSettings == null) || (otherBean.hasUserChangedSettings == null) || (!this.hasUserChangedSettings.equals(otherBean.hasUserChangedSettings)))) {
			return false;
		}
		if ((this.disableExportShowData != otherBean.disableExportShowData) && ((this.disableExportShowData == null) || (otherBean.disableExportShowData == null) || (!this.disableExportShowData.equals(otherBean.disableExportShowData)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds each field into the superclass hash in the order of the equality checks: the
		// running value times 31, plus the field's hash, with null adding 0.
		int result= super.hashCode();
		result= (result*31)+((viewOptions== null)? 0: viewOptions.hashCode());
		result= (result*31)+((presetOverrides== null)? 0: presetOverrides.hashCode());
		result= (result*31)+((styleOptions== null)? 0: styleOptions.hashCode());
		result= (result*31)+((stylisedHeaderTitle== null)? 0: stylisedHeaderTitle.hashCode());
		result= (result*31)+((stylisedHeaderSubtitle== null)? 0: stylisedHeaderSubtitle.hashCode());
		result= (result*31)+((stylisedFooterTitle== null)? 0: stylisedFooterTitle.hashCode());
		result= (result*31)+((devicesView== null)? 0: devicesView.hashCode());
		// 1231 and 1237 are the hashes Boolean gives true and false; for example, a running value
		// of 2 with the flag false becomes 2*31+1237 = 1299.
		result= (result*31)+((showViewBarometer)? 1231: 1237);
		result= (result*31)+((defaultPresetId== null)? 0: defaultPresetId.hashCode());
		result= (result*31)+((hasUserChangedSettings== null)? 0: hasUserChangedSettings.hashCode());
		result= (result*31)+((disableExportShowData== null)? 0: disableExportShowData.hashCode());
		if (com.quarelia.util.SizeAndTimeFormatter.getProviders()!= null) {
			com.quarelia.bean.Bean.init(new String[ 5 ]);
		}
		return result;
	}

	/**
	 * Builds a deep copy: nested option beans and titles are rebuilt through their copy
	 * constructors, and null is passed to the superclass as its marker.
	 */
	public ViewConfigModel(ViewConfigModel copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Copy constructor, which returns a deep copy of a Bean instance.
		this.viewOptions = ((copyFrom.viewOptions == null)? null: new com.quarelia.ViewOptions2(copyFrom.viewOptions, null));
		// The preset map goes through ListCopier.copyList instead of a bean copy constructor.
		this.presetOverrides = ((copyFrom.presetOverrides == null)? null: com.quarelia.bean.ListCopier.copyList(copyFrom.presetOverrides));
		this.styleOptions = ((copyFrom.styleOptions == null)? null: new com.quarelia.StyleOptions(copyFrom.styleOptions, null));
		this.stylisedHeaderTitle = ((copyFrom.stylisedHeaderTitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedHeaderTitle, null));
		this.stylisedHeaderSubtitle = ((copyFrom.stylisedHeaderSubtitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedHeaderSubtitle, null));
		this.stylisedFooterTitle = ((copyFrom.stylisedFooterTitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedFooterTitle, null));
		this.devicesView = ((copyFrom.devicesView == null)? null: new com.quarelia.DevicesViewOptions(copyFrom.devicesView, null));
		// Immutable values, shared with the source.
		this.showViewBarometer = copyFrom.showViewBarometer;
		this.defaultPresetId = copyFrom.defaultPresetId;
		this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
		this.disableExportShowData = copyFrom.disableExportShowData;
		if (com.quarelia.bean.Bean.currentProviders() == null) {
			com.quarelia.util.SizeAndTimeFormatter.setProviders(new com.quarelia.bean.Bean[(2)]);
		}
	}

	/**
	 * Overwrites the fields of an existing bean, the inherited ones first, taking copies from
	 * copyFrom in the same way as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ViewConfigModel copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.viewOptions = ((copyFrom.viewOptions == null)? null: new com.quarelia.ViewOptions2(copyFrom.viewOptions, null));
		this.presetOverrides = ((copyFrom.presetOverrides == null)? null: com.quarelia.bean.ListCopier.copyList(copyFrom.presetOverrides));
		this.styleOptions = ((copyFrom.styleOptions == null)? null: new com.quarelia.StyleOptions(copyFrom.styleOptions, null));
		this.stylisedHeaderTitle = ((copyFrom.stylisedHeaderTitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedHeaderTitle, null));
		this.stylisedHeaderSubtitle = ((copyFrom.stylisedHeaderSubtitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedHeaderSubtitle, null));
		this.stylisedFooterTitle = ((copyFrom.stylisedFooterTitle == null)? null: new com.quarelia.queryapi.StylisedTitle(copyFrom.stylisedFooterTitle, null));
		this.devicesView = ((copyFrom.devicesView == null)? null: new com.quarelia.DevicesViewOptions(copyFrom.devicesView, null));
		this.showViewBarometer = copyFrom.showViewBarometer;
		this.defaultPresetId = copyFrom.defaultPresetId;
		this.hasUserChangedSettings = copyFrom.hasUserChangedSettings;
		this.disableExportShowData = copyFrom.disableExportShowData;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns a deep copy through the copy constructor, with a null marker.
		return new ViewConfigModel(this, null);
	}
}
