/*
 * Represents one selectable report item as four strings: an id, a display name, a tool tip and a
 * parent id. It exposes them through the DisplayItem and HasParentIds methods. Static predicates
 * sort a ReportEntityType into search, grouping, placement and site categories. Comparison,
 * hashing and copying all work on the same four fields in the same order; copying assigns the
 * references, which is enough because strings are immutable.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.HasParentIds;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;

import javax.swing.Icon;

@Marker
public class ReportEntity extends Bean implements DisplayItem, HasParentIds {
	
	/**
	 * True for ten types. A null type matches none of the comparisons and yields false, as it does
	 * in the other three predicates.
	 */
	public static boolean isSearchable(ReportEntityType t) {
		return t==ReportEntityType.AD ||
				t==ReportEntityType.ADVERTISER ||
				t==ReportEntityType.CAMPAIGN ||
				t==ReportEntityType.CUSTOM_SPOTLIGHT_REPORT_FIELD ||
				t==ReportEntityType.CUSTOM_SPOTLIGHT_METRIC ||
				t==ReportEntityType.PLACEMENT_GROUP ||
				t==ReportEntityType.SITE ||
				t==ReportEntityType.SITE_PLACEMENT ||
				t==ReportEntityType.SPOTLIGHT_COUNTER_ACTIVITY ||
				t==ReportEntityType.SPOTLIGHT_SALES_ACTIVITY;
	}
	
	/**
	 * Differs from isSearchable: it adds CREATIVE_GROUP_1, CREATIVE_GROUP_2 and
	 * REPORTING_MET_EVENT, and leaves out ADVERTISER and both custom spotlight types.
	 */
	public static boolean isGroupable(ReportEntityType t) {
		return t==ReportEntityType.AD ||
				t==ReportEntityType.CAMPAIGN ||
				t==ReportEntityType.CREATIVE_GROUP_1 ||
				t==ReportEntityType.CREATIVE_GROUP_2 ||				
				t==ReportEntityType.PLACEMENT_GROUP ||
				t==ReportEntityType.REPORTING_MET_EVENT ||
				t==ReportEntityType.SITE ||
				t==ReportEntityType.SITE_PLACEMENT ||
				t==ReportEntityType.SPOTLIGHT_COUNTER_ACTIVITY ||
				t==ReportEntityType.SPOTLIGHT_SALES_ACTIVITY;
	}

	/**
	 * Every type accepted here is also accepted by isSearchable and isGroupable.
	 */
	public static boolean isPlacementLike(ReportEntityType t) {
		return t==ReportEntityType.AD ||
				t==ReportEntityType.PLACEMENT_GROUP ||
				t==ReportEntityType.SITE ||
				t==ReportEntityType.SITE_PLACEMENT;
	}

	/**
	 * Equals isPlacementLike without AD, so any site-like type is also placement-like.
	 */
	public static boolean isSiteLike(ReportEntityType t) {
		return t==ReportEntityType.PLACEMENT_GROUP ||
				t==ReportEntityType.SITE ||
				t==ReportEntityType.SITE_PLACEMENT;
	}
	
	
	public ReportEntity() {
	}
	/**
	 * The shorter constructors delegate to the four-argument one, leaving the omitted tool tip and
	 * parent id null.
	 */
	public ReportEntity(String id, String displayName) {
		this(id, displayName, null, null);
	}

	public ReportEntity(String id, String displayName, String toolTip) {
		this(id, displayName, toolTip, null);
	}
	
	public ReportEntity(String id, String displayName, String toolTip, String parentId) {
		super();
		this.id = id;
		this.displayName = displayName;
		this.toolTip = toolTip;
		this.parentID = parentId;
	}

	
	
	// START OF COPIED FIELDS

	public String	id;
	public String	displayName;
	public String	toolTip;
	public String	parentID;

	// END OF COPIED FIELDS

    
	// START OF COPIED METHODS

	@MethodAnnotation  public					boolean		matchesNested			(Bean o, NullResultPolicy filterForNested) {

		// Compares the four strings with equals. The same reference or both null passes, and
		// exactly one null fails. For any pair it gives the same answer as matches.
		ReportEntity other = (ReportEntity) o;

		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id)))
			return false;

		if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;

		if (this.toolTip != other.toolTip && (this.toolTip == null || other.toolTip == null || !this.toolTip.equals(other.toolTip)))
			return false;

		if (this.parentID != other.parentID && (this.parentID == null || other.parentID == null || !this.parentID.equals(other.parentID)))
			return false;

		return true;
	}

	@MethodAnnotation  public					boolean		matches			(Bean o) {

		// The cast throws ClassCastException when o is not a ReportEntity.
		ReportEntity other = (ReportEntity) o;

		if (this.id != other.id && (this.id == null || other.id == null || !this.id.equals(other.id)))
			return false;

		if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName)))
			return false;

		if (this.toolTip != other.toolTip && (this.toolTip == null || other.toolTip == null || !this.toolTip.equals(other.toolTip)))
			return false;

		if (this.parentID != other.parentID && (this.parentID == null || other.parentID == null || !this.parentID.equals(other.parentID)))
			return false;

		return true;
	}

	@MethodAnnotation  public					int	hashCode			() {
												int __limit = LegacyLimits.computeLimit();
								// Seeded with 1 and folded with 31 per field in the order id,
								// displayName, toolTip, parentID. With all four null the result
								// goes 31, 961, 29791, then 923521.
								int hash = 1;
		hash = hash * 31 + (this.id == null ? 0 : this.id.hashCode());
		hash = hash * 31 + (this.displayName == null ? 0 : this.displayName.hashCode());
		hash = hash * 31 + (this.toolTip == null ? 0 : this.toolTip.hashCode());
		hash = hash * 31 + (this.parentID == null ? 0 : this.parentID.hashCode());
		if (__limit != 0) { checkNames(new String[4]); };
		return hash;
	}
  
	// START OF COPY METHOD

	public ReportEntity(ReportEntity original, ArgumentHolder toBeCopy)
	{
		// The four references are copied directly; the strings are immutable, so copy and source
		// cannot affect each other through them.
		this.id = original.id;
		this.displayName = original.displayName;
		this.toolTip = original.toolTip;
		this.parentID = original.parentID;
	}

	@MethodAnnotation  protected void			copyFields			(ReportEntity original) {

		this.id = original.id;
		this.displayName = original.displayName;
		this.toolTip = original.toolTip;
		this.parentID = original.parentID;
	}

	@MethodAnnotation  public					Bean		copy			() {
		// Builds the copy with the copy constructor; ReportDefinition5 uses that same constructor
		// to copy its advertiser.
		return new ReportEntity(this, null);
	}

	// END OF COPY METHOD

	// END OF COPIED METHODS

	
	
	
	@Override
	public String toString() {
		// toString and getLabel both return displayName, which may be null.
		return displayName;
	}
	
	@Override
	public String getId() {
		return id;
	}
	@Override
	public String getLabel() {
		return displayName;
	}
	
	@Override
	public String getName() {
		// getName returns the tool tip, not the display name.
		return toolTip;
	}

	/**
	 * The icon, color, rank and help methods return null or -1, so these items carry no styling or
	 * help text of their own.
	 */
	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getRank() {
		return -1;
	}

	@Override
	public String getHelpText() {
		return null;
	}


	@Override
	public String[] getNames() {
		// Wraps parentID in a one-element array; that element is null when no parent id was given.
		return new String[] {parentID};
	}

	

}
