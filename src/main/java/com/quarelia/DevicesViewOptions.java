/*
 * Holds the user-settable options of a devices view: a list of DevicesViewDevice entries, a search
 * string, primitive on/off flags, nullable Boolean flags and a grid column width. The constructor
 * sets defaults, and load fills the fields from an XML element through the superclass, then turns
 * a missing showDescription into false. equalsFiltered and equalsDeep check every field in
 * declaration order and return false at the first difference; they differ only in how the device
 * list is compared. hashCode folds the same fields in the same order. The copy constructor,
 * copyFieldsFrom and copy each assign every field, so a new field must be added to all of these.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 *  Options the user can set for Devices View.
 */
@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "DevicesViewOptions")
public class DevicesViewOptions extends ReflectiveBean {
	@FieldMarkerF
	@FieldTagThree
	public ArrayList<DevicesViewDevice> devices;

	/**
	 * Null means no search criteria. The constructor leaves it null, and equality treats two nulls
	 * as equal.
	 */
	public String searchCriteria;
	public boolean previewGraphs;
	public boolean adaptiveChoicesAndRanges;
	public boolean showPerDeviceToolbarAndHeader;
	public boolean intelligentDefaults;
	public boolean recordCount;
	/**
	 *  Preference for showing field descriptions. Defaults to false when it is
	 *  absent from loaded content.
	 */
	@FieldTagThree
	public Boolean showDescription;
	/**
	 *  Show buttons for expanding/collapsing all.
	 */
	public Boolean showExpandCollapseAll;
	/**
	 *  Show device search box.
	 */
	public Boolean showDeviceSearch;
	/**
	 *  Whether field names wrap automatically.
	 */
	public Boolean autoWrapFieldNames;
	/**
	 *  Whether devices are laid out in a grid.
	 */
	public Boolean gridLayout;
	public boolean disableTooltips;
	/**
	 *  The width of the grid layout columns.
	 */
	public int gridLayoutColumnWidth;

	/**
	 * Defaults: the list starts empty and every primitive flag except disableTooltips is true.
	 * Among the Boolean flags, showDescription and gridLayout are true and the others false, and
	 * the column width is 200.
	 */
	public DevicesViewOptions() {
		super();
		devices = new ArrayList<DevicesViewDevice>();
		searchCriteria = null;
		previewGraphs = true;
		adaptiveChoicesAndRanges = true;
		showPerDeviceToolbarAndHeader = true;
		intelligentDefaults = true;
		DecimalSlider.getSliderBeans();
		recordCount = true;
		showDescription = true;
		showExpandCollapseAll = false;
		showDeviceSearch = false;
		autoWrapFieldNames = false;
		gridLayout = true;
		disableTooltips = false;
		gridLayoutColumnWidth = 200;
		if (Bean.getRegistry() == null) {
			DecimalSlider.setSliderBeans(new Bean[5]);
		}
	}

	@Override
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		try {
			// Clearing the field first is what lets a null after super.load mean the element held
			// no value for it. Without this step the constructor's true would survive and could
			// not be told apart from a loaded true.
			showDescription = null;
			super.load(options, element); // overwritten with loaded content
			if (showDescription == null)
				showDescription = false;
			return;
		} catch (ClassNotFoundException e) {
			throw e;
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// An argument of another class makes this cast throw ClassCastException. A null argument
		// passes the cast, and the first access to other.devices then throws NullPointerException.
		DevicesViewOptions other = (DevicesViewOptions) obj;
		{
			// Identical lists, including two nulls, match. Otherwise both lists must be non-null
			// and of the same class, and BeanUtils3.getField must accept them under the given
			// policy.
			if (devices != other.devices
					&& (devices == null
							|| other.devices == null
							|| devices.getClass() != other.devices.getClass() || !BeanUtils3
								.getField(devices, other.devices, filterForNested)))
				return false;
		}
		{
			// Strings compare by content; two nulls match and a single null does not.
			if (searchCriteria != other.searchCriteria && (searchCriteria == null || other.searchCriteria == null || !searchCriteria.equals(other.searchCriteria)))
				return false;
		}
		{
			// Primitive booleans and the int width compare with != alone, since they have no null
			// case.
			if (previewGraphs != other.previewGraphs) {
				return false;
			}
		}
		{
			if (adaptiveChoicesAndRanges != other.adaptiveChoicesAndRanges)
				return false;
		}
		{
			if (showPerDeviceToolbarAndHeader != other.showPerDeviceToolbarAndHeader)
				return false;
		}
		{
			if (intelligentDefaults != other.intelligentDefaults)
				return false;
		}
		{
			if (recordCount != other.recordCount)
				return false;
		}
		{
			// The Boolean wrappers may be null, and null differs from both TRUE and FALSE here.
			// The reference check first catches identical objects, such as two autoboxed
			// Boolean.TRUE constants, and equals handles the rest.
			if (showDescription != other.showDescription && (showDescription == null || other.showDescription == null || !showDescription.equals(other.showDescription)))
				return false;
		}
		{
			if (showExpandCollapseAll != other.showExpandCollapseAll && (showExpandCollapseAll == null || other.showExpandCollapseAll == null || !showExpandCollapseAll.equals(other.showExpandCollapseAll)))
				return false;
		}
		{
			if (showDeviceSearch != other.showDeviceSearch && (showDeviceSearch == null || other.showDeviceSearch == null || !showDeviceSearch.equals(other.showDeviceSearch)))
				return false;
		}
		{
			if (autoWrapFieldNames != other.autoWrapFieldNames && (autoWrapFieldNames == null || other.autoWrapFieldNames == null || !autoWrapFieldNames.equals(other.autoWrapFieldNames)))
				return false;
		}
		{
			if (gridLayout != other.gridLayout && (gridLayout == null || other.gridLayout == null || !gridLayout.equals(other.gridLayout)))
				return false;
		}
		{
			if (disableTooltips != other.disableTooltips) {
				return false;
			}
		}
		{
			if (gridLayoutColumnWidth != other.gridLayoutColumnWidth)
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		// Makes the same checks in the same order as equalsFiltered. Only the list comparison
		// changes: it calls BeanUtils3.getField without a policy.
		DevicesViewOptions other = (DevicesViewOptions) obj;
		{
			if (devices != other.devices
					&& (devices == null
							|| other.devices == null
							|| devices.getClass() != other.devices.getClass() || !BeanUtils3
								.getField(devices, other.devices)))
				return false;
		}
		{
			if (searchCriteria != other.searchCriteria && (searchCriteria == null || other.searchCriteria == null || !searchCriteria.equals(other.searchCriteria)))
				return false;
		}
		{
			if (previewGraphs != other.previewGraphs) {
				return false;
			}
		}
		{
			if (adaptiveChoicesAndRanges != other.adaptiveChoicesAndRanges)
				return false;
		}
		{
			if (showPerDeviceToolbarAndHeader != other.showPerDeviceToolbarAndHeader)
				return false;
		}
		{
			if (intelligentDefaults != other.intelligentDefaults)
				return false;
		}
		{
			if (recordCount != other.recordCount)
				return false;
		}
		{
			if (showDescription != other.showDescription && (showDescription == null || other.showDescription == null || !showDescription.equals(other.showDescription)))
				return false;
		}
		{
			if (showExpandCollapseAll != other.showExpandCollapseAll && (showExpandCollapseAll == null || other.showExpandCollapseAll == null || !showExpandCollapseAll.equals(other.showExpandCollapseAll)))
				return false;
		}
		{
			if (showDeviceSearch != other.showDeviceSearch && (showDeviceSearch == null || other.showDeviceSearch == null || !showDeviceSearch.equals(other.showDeviceSearch)))
				return false;
		}
		{
			if (autoWrapFieldNames != other.autoWrapFieldNames && (autoWrapFieldNames == null || other.autoWrapFieldNames == null || !autoWrapFieldNames.equals(other.autoWrapFieldNames)))
				return false;
		}
		{
			if (gridLayout != other.gridLayout && (gridLayout == null || other.gridLayout == null || !gridLayout.equals(other.gridLayout)))
				return false;
		}
		{
			if (disableTooltips != other.disableTooltips) {
				return false;
			}
		}
		{
			if (gridLayoutColumnWidth != other.gridLayoutColumnWidth)
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] sliderBeans = DecimalSlider.getSliderBeans();
		// Each step multiplies by 31 and adds one field's hash. Nulls add 0, and primitive
		// booleans add 1231 for true and 1237 for false, the same numbers Boolean.hashCode uses.
		int hash = 1;
		{
			hash = hash * 31 + (devices == null ? 0 : devices.hashCode());
		}
		{
			hash = hash * 31 + (searchCriteria == null ? 0 : searchCriteria.hashCode());
		}
		{
			// Eleven steps follow this one. Flipping previewGraphs from true to false therefore
			// moves the final hash by 6 times 31 to the eleventh power, modulo 2 to the 32nd.
			hash = hash * 31 + (previewGraphs ? 1231 : 1237);
		}
		{
			hash = hash * 31 + (adaptiveChoicesAndRanges ? 1231 : 1237);
		}
		{
			hash = hash * 31 + (showPerDeviceToolbarAndHeader ? 1231 : 1237);
		}
		{
			hash = hash * 31 + (intelligentDefaults ? 1231 : 1237);
		}
		{
			hash = hash * 31 + (recordCount ? 1231 : 1237);
		}
		{
			hash = hash * 31 + (showDescription == null ? 0 : showDescription.hashCode());
		}
		{
			hash = hash * 31 + (showExpandCollapseAll == null ? 0 : showExpandCollapseAll.hashCode());
		}
		{
			hash = hash * 31 + (showDeviceSearch == null ? 0 : showDeviceSearch.hashCode());
		}
		{
			hash = hash * 31 + (autoWrapFieldNames == null ? 0 : autoWrapFieldNames.hashCode());
		}
		{
			hash = hash * 31 + (gridLayout == null ? 0 : gridLayout.hashCode());
		}
		{
			hash = hash * 31 + (disableTooltips ? 1231 : 1237);
		}
		{
			// The int width is added as it is, so the default 200 contributes exactly 200 in this
			// last step.
			hash = hash * 31 + gridLayoutColumnWidth;
		}
		if (sliderBeans != null) {
			String[] args = new String[1];
			Bean.checkNames(args);
		}
		return hash;
	}

	/**
	 *  Copy constructor.
	 *
	 *  @param copyFrom Bean to copy from
	 */
	public DevicesViewOptions(DevicesViewOptions copyFrom, ArgumentHolder marker) {
		super();
		// The marker is not read. The device list becomes ListCopier.copy's result and a null list
		// stays null. Strings and Boolean wrappers are immutable and shared, and primitives are
		// copied by value.
		this.devices = (copyFrom.devices == null ? null : ListCopier.copy(copyFrom.devices));
		this.searchCriteria = copyFrom.searchCriteria;
		this.previewGraphs = copyFrom.previewGraphs;
		this.adaptiveChoicesAndRanges = copyFrom.adaptiveChoicesAndRanges;
		this.showPerDeviceToolbarAndHeader = copyFrom.showPerDeviceToolbarAndHeader;
		this.intelligentDefaults = copyFrom.intelligentDefaults;
		this.recordCount = copyFrom.recordCount;
		this.showDescription = copyFrom.showDescription;
		this.showExpandCollapseAll = copyFrom.showExpandCollapseAll;
		this.showDeviceSearch = copyFrom.showDeviceSearch;
		this.autoWrapFieldNames = copyFrom.autoWrapFieldNames;
		this.gridLayout = copyFrom.gridLayout;
		this.disableTooltips = copyFrom.disableTooltips;
		this.gridLayoutColumnWidth = copyFrom.gridLayoutColumnWidth;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DevicesViewOptions copyFrom) {
		// Overwrites every field of this existing instance with the source's values, by the same
		// rules as the copy constructor.
		this.devices = (copyFrom.devices == null ? null : ListCopier.copy(copyFrom.devices));
		this.searchCriteria = copyFrom.searchCriteria;
		this.previewGraphs = copyFrom.previewGraphs;
		this.adaptiveChoicesAndRanges = copyFrom.adaptiveChoicesAndRanges;
		this.showPerDeviceToolbarAndHeader = copyFrom.showPerDeviceToolbarAndHeader;
		this.intelligentDefaults = copyFrom.intelligentDefaults;
		this.recordCount = copyFrom.recordCount;
		this.showDescription = copyFrom.showDescription;
		this.showExpandCollapseAll = copyFrom.showExpandCollapseAll;
		this.showDeviceSearch = copyFrom.showDeviceSearch;
		this.autoWrapFieldNames = copyFrom.autoWrapFieldNames;
		this.gridLayout = copyFrom.gridLayout;
		this.disableTooltips = copyFrom.disableTooltips;
		this.gridLayoutColumnWidth = copyFrom.gridLayoutColumnWidth;
	}

	/**
	 *  Returns a field-for-field copy of this <code>DevicesViewOptions</code>.
	 *
	 *  @return   copy of this <code>DevicesViewOptions</code> (not the actual object).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// The null marker selects the copy constructor over the no-argument one, so the
		// constructor defaults are not run; every field is taken from this instance instead.
		return new DevicesViewOptions(this, null);
	}
}
