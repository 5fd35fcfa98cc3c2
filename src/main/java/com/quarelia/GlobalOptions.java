/*
 * Groups five boolean switches, the lists of image sets and link definitions, animation options
 * and a view selection mode into one bean. A new instance starts in viewer mode with the other
 * switches off, both lists empty, fresh animation options and INHERIT selection. deepEquals walks
 * every field in declaration order and descends into the lists and the animation options. Copying
 * passes the lists through BeanLists.copyOf, rebuilds the animation options and assigns the rest
 * directly.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ApiSchema;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.CollectionProperty;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ExposureMode;
import com.quarelia.bean.ExposureSetting;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Required;

@ApiNameAnnotation("Global options which are not specific to any particular view, but need to be available to the custom view implementation.")
@ApiSchema(group = "CustomViewApi", value = "GlobalOptions")
@SuppressWarnings("deprecation")
public class GlobalOptions extends ReflectiveBean {

	/**
	 * This field is primitive, so it is never null. It is the only switch the no-arg constructor
	 * turns on.
	 */
	@ExposureSetting(exposure = ExposureMode.EXCLUDE) @Required public boolean viewerMode;
	
	@ExposureSetting(exposure = ExposureMode.EXCLUDE) @Required public boolean isDataEditingAllowed;
	
	@ExposureSetting(exposure = ExposureMode.EXCLUDE) public boolean isReportInEditMode;
	
	@ExposureSetting(exposure = ExposureMode.EXCLUDE) public boolean canExportData;
	
	@ExposureSetting(exposure = ExposureMode.EXCLUDE) public boolean showViewMenu;	
	
	/**
	 * The no-arg constructor makes this an empty list. A copy of an instance holding null keeps
	 * null, and deepEquals and hashCode both allow for that.
	 */
	@ApiNameAnnotation("All the image sets configured in this file, allowing building of an image URL for a given record in the data.")
	@Required @CollectionProperty @ExposureSetting(exposure = ExposureMode.EXCLUDE)
	public ArrayList<ImageSetInfo> imageSets;
	
	@ApiNameAnnotation("All the link definitions configured in this file, allowing building of an external URL for a given record in the data.")
	@Required @CollectionProperty @ExposureSetting(exposure = ExposureMode.EXCLUDE)
	public ArrayList<LinkDefinition> linkDefinitions;
	
	/**
	 * deepEquals compares this with BeanEquality.beanEquals when a filter is given, and with its
	 * own deepEquals otherwise.
	 */
	@ExposureSetting(exposure = ExposureMode.EXCLUDE)
	public ViewAnimationOptions viewAnimationOptions;
	
	@ExposureSetting(exposure = ExposureMode.EXCLUDE)
	public ViewSelectionMode viewSelectionMode;
	
	public GlobalOptions() {
		super();
		viewerMode = true;
		// These false values match Java's default for boolean fields, so they do not change the
		// starting state.
		isDataEditingAllowed = false;
		isReportInEditMode = false;
		canExportData = false;
		showViewMenu = false;
		imageSets = new ArrayList<>();
		linkDefinitions = new ArrayList<>();
		viewAnimationOptions = new ViewAnimationOptions();
		viewSelectionMode = ViewSelectionMode.INHERIT;
	}

	/**
	 * The filter reaches both list comparisons and the animation options. The booleans and the
	 * selection mode are compared directly.
	 */
	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		GlobalOptions other = (GlobalOptions) obj;
		if (viewerMode != other.viewerMode) {
			return false;
		}
		if (isDataEditingAllowed != other.isDataEditingAllowed) {
			return false;
		}
		if (isReportInEditMode != other.isReportInEditMode) {
			return false;
		}
		if (canExportData != other.canExportData) {
			return false;
		}
		if (showViewMenu != other.showViewMenu) {
			return false;
		}
		// Identical references, including two nulls, pass at once. Lists of different runtime
		// classes fail even when their items are equal.
		if (imageSets != other.imageSets && (imageSets == null || other.imageSets == null
				|| imageSets.getClass() != other.imageSets.getClass()
				|| !BeanEquality.listEquals(imageSets, other.imageSets, filterForNested))) {
			return false;
		}
		if (linkDefinitions != other.linkDefinitions && (linkDefinitions == null || other.linkDefinitions == null
				|| linkDefinitions.getClass() != other.linkDefinitions.getClass()
				|| !BeanEquality.listEquals(linkDefinitions, other.linkDefinitions, filterForNested))) {
			return false;
		}
		// Unlike the lists, there is no class check here. The nested comparison is left to
		// BeanEquality.beanEquals.
		if (viewAnimationOptions != other.viewAnimationOptions && (viewAnimationOptions == null
				|| other.viewAnimationOptions == null
				|| !BeanEquality.beanEquals(viewAnimationOptions, other.viewAnimationOptions, filterForNested))) {
			return false;
		}
		if (viewSelectionMode != other.viewSelectionMode) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj) {
		GlobalOptions other = (GlobalOptions) obj;
		if (viewerMode != other.viewerMode) {
			return false;
		}
		if (isDataEditingAllowed != other.isDataEditingAllowed) {
			return false;
		}
		if (isReportInEditMode != other.isReportInEditMode) {
			return false;
		}
		if (canExportData != other.canExportData) {
			return false;
		}
		if (showViewMenu != other.showViewMenu) {
			return false;
		}
		if (imageSets != other.imageSets && (imageSets == null || other.imageSets == null
				|| imageSets.getClass() != other.imageSets.getClass()
				|| !BeanEquality.listEquals(imageSets, other.imageSets))) {
			return false;
		}
		if (linkDefinitions != other.linkDefinitions && (linkDefinitions == null || other.linkDefinitions == null
				|| linkDefinitions.getClass() != other.linkDefinitions.getClass()
				|| !BeanEquality.listEquals(linkDefinitions, other.linkDefinitions))) {
			return false;
		}
		if (viewAnimationOptions != other.viewAnimationOptions && (viewAnimationOptions == null
				|| other.viewAnimationOptions == null
				|| !viewAnimationOptions.deepEquals(other.viewAnimationOptions))) {
			return false;
		}
		if (viewSelectionMode != other.viewSelectionMode) {
			return false;
		}
		return true;
	}

	/**
	 * Each boolean adds 1231 when true or 1237 when false, as Boolean.hashCode does. With
	 * viewerMode true, the first step gives 1*31+1231 = 1262, and each later field multiplies the
	 * running value by 31 before adding its part.
	 */
	@Override
	@GeneratedCode
	public int hashCode() {
		boolean flag = ViewSelectionMode.isSharedFlagSet();
		int i = ((((((((1 * 31 + (viewerMode ? 1231 : 1237)) * 31 + (isDataEditingAllowed ? 1231 : 1237)) * 31
				+ (isReportInEditMode ? 1231 : 1237)) * 31 + (canExportData ? 1231 : 1237)) * 31
				+ (showViewMenu ? 1231 : 1237)) * 31 + (imageSets == null ? 0 : imageSets.hashCode())) * 31
				+ (linkDefinitions == null ? 0 : linkDefinitions.hashCode())) * 31
				+ (viewAnimationOptions == null ? 0 : viewAnimationOptions.hashCode())) * 31
				+ (viewSelectionMode == null ? 0 : viewSelectionMode.ordinal());
		if (!flag) {
			Bean.setSharedNames(new String[5]);
		}
		return i;
	}

	// Deep copy; the marker only selects this constructor.
	public GlobalOptions(GlobalOptions copyFrom, CopyMarker marker) {
		viewerMode = copyFrom.viewerMode;
		isDataEditingAllowed = copyFrom.isDataEditingAllowed;
		isReportInEditMode = copyFrom.isReportInEditMode;
		canExportData = copyFrom.canExportData;
		showViewMenu = copyFrom.showViewMenu;
		// The lists go through BeanLists.copyOf, and the animation options are rebuilt with their
		// own copy constructor rather than assigned. In each case a null stays null.
		imageSets = copyFrom.imageSets == null ? null : BeanLists.copyOf(copyFrom.imageSets);
		linkDefinitions = copyFrom.linkDefinitions == null ? null : BeanLists.copyOf(copyFrom.linkDefinitions);
		viewAnimationOptions = copyFrom.viewAnimationOptions == null ? null
				: new ViewAnimationOptions(copyFrom.viewAnimationOptions, null);
		viewSelectionMode = copyFrom.viewSelectionMode;
	}

	/**
	 * Repeats the copy constructor's steps on an existing instance, replacing its lists and its
	 * animation options.
	 */
	@GeneratedCode
	protected void assignFrom(GlobalOptions copyFrom) {
		viewerMode = copyFrom.viewerMode;
		isDataEditingAllowed = copyFrom.isDataEditingAllowed;
		isReportInEditMode = copyFrom.isReportInEditMode;
		canExportData = copyFrom.canExportData;
		showViewMenu = copyFrom.showViewMenu;
		imageSets = copyFrom.imageSets == null ? null : BeanLists.copyOf(copyFrom.imageSets);
		linkDefinitions = copyFrom.linkDefinitions == null ? null : BeanLists.copyOf(copyFrom.linkDefinitions);
		viewAnimationOptions = copyFrom.viewAnimationOptions == null ? null
				: new ViewAnimationOptions(copyFrom.viewAnimationOptions, null);
		viewSelectionMode = copyFrom.viewSelectionMode;
	}

	@Override
	@GeneratedCode
	public Bean copyBean() {
		// The copy constructor never reads the marker, so null is passed.
		return new GlobalOptions(this, null);
	}

}
