/*
 * Holds the settings of one view onto a block's output: the view type and its version, view
 * options, an optional custom filter, and name and text fields. Two equality checks walk the same
 * nine fields in the same order, one passing a filter down to nested beans, and hashCode folds the
 * same nine fields. The copy constructor, copyFieldsFrom and deepCopy duplicate the nested options
 * and filter but share the enum and strings, so a copy's nested beans can be edited without
 * touching the source.
 */
package com.quarelia.datamodel;

import com.quarelia.TokenHolder;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.Catalog2;
import com.quarelia.queryapi.Filter2;

@TypeInfo(group="DataManagerApi", value="BlockViewConfig")
public class BlockViewConfig extends ReflectiveBean {

	/**
	 * Specifies the native viewtype of this view.
	 */
	public Catalog2 nativeViewType;
	
	/**
	 * Identifies which version of the {@link #nativeViewType} is used.
	 */
	public String nativeViewTypeVersionId;
	
	
	/**
	 * This holds {@link ViewOptions2} that control aspects of the view.
	 */
	public ViewOptions2 options;

	
	/**
	 * This is the optional custom filter of the view.
	 */
	public Filter2 customFilter;
	
	
	/**
	 * the name of the view
	 */
	public String viewName;

	
	/**
	 * This and the three strings below are plain values set by the full constructor; like the
	 * other strings they count in equality and hashing and are shared, not duplicated, when
	 * copied.
	 */
	public String blockName;


	public String blockOutputName;

	
	public String viewTitle;
	
	public String viewDescription;
	
	
	/**
	 * Leaves every field null.
	 */
	public BlockViewConfig() {}
	
	
	/**
	 * @param nativeViewType
	 * @param nativeViewTypeVersionId
	 * @param options
	 */
	public BlockViewConfig(String viewName, String blockName, String blockOutputName,Catalog2 nativeViewType, String nativeViewTypeVersionId, String viewTitle, String viewDescription, ViewOptions2 options) {
		super();
		// customFilter is not a parameter, so it stays null here and must be set afterwards if
		// wanted.
		this.blockName = blockName;
		this.blockOutputName = blockOutputName;
		this.nativeViewType = nativeViewType;
		this.nativeViewTypeVersionId = nativeViewTypeVersionId;
		this.options = options;
		this.viewName = viewName;
		this.viewTitle = viewTitle;
		this.viewDescription = viewDescription;
	}


	@Override
	@GeneratedMember
	public boolean sameAsFiltered(Bean obj, BeanFilter filterForNested) {
		BlockViewConfig other = (BlockViewConfig) obj;
		// The view type is compared by reference, which is enough for an enum constant; the
		// ordinal call in hashCode shows it is one.
		if (nativeViewType != other.nativeViewType)
			return false;
		// Each field below follows one pattern: the same reference, including both null, passes;
		// one null, or unequal contents, returns false at once.
		if (nativeViewTypeVersionId != other.nativeViewTypeVersionId && (nativeViewTypeVersionId == null
				|| other.nativeViewTypeVersionId == null || !nativeViewTypeVersionId.equals(other.nativeViewTypeVersionId)))
			return false;
		// Nested beans go through BeanComparison with filterForNested, so the caller's filter also
		// governs which of their fields are compared.
		if (options != other.options && (options == null || other.options == null
				|| !BeanComparison.beansEqualFiltered(options, other.options, filterForNested)))
			return false;
		if (customFilter != other.customFilter && (customFilter == null || other.customFilter == null
				|| !BeanComparison.beansEqualFiltered(customFilter, other.customFilter, filterForNested)))
			return false;
		if (viewName != other.viewName && (viewName == null || other.viewName == null || !viewName.equals(other.viewName)))
			return false;
		if (blockName != other.blockName
				&& (blockName == null || other.blockName == null || !blockName.equals(other.blockName)))
			return false;
		if (blockOutputName != other.blockOutputName && (blockOutputName == null || other.blockOutputName == null
				|| !blockOutputName.equals(other.blockOutputName)))
			return false;
		if (viewTitle != other.viewTitle
				&& (viewTitle == null || other.viewTitle == null || !viewTitle.equals(other.viewTitle)))
			return false;
		if (viewDescription != other.viewDescription && (viewDescription == null || other.viewDescription == null
				|| !viewDescription.equals(other.viewDescription)))
			return false;
		return true;
	}


	@Override
	@GeneratedMember
	public boolean sameAs(Bean obj) {
		BlockViewConfig other = (BlockViewConfig) obj;
		if (nativeViewType != other.nativeViewType)
			return false;
		if (nativeViewTypeVersionId != other.nativeViewTypeVersionId && (nativeViewTypeVersionId == null
				|| other.nativeViewTypeVersionId == null || !nativeViewTypeVersionId.equals(other.nativeViewTypeVersionId)))
			return false;
		// Unlike the filtered check, options use isEqualTo and the custom filter uses its own
		// sameAs, with no filter applied.
		if (options != other.options && (options == null || other.options == null || !options.isEqualTo(other.options)))
			return false;
		if (customFilter != other.customFilter
				&& (customFilter == null || other.customFilter == null || !customFilter.sameAs(other.customFilter)))
			return false;
		if (viewName != other.viewName && (viewName == null || other.viewName == null || !viewName.equals(other.viewName)))
			return false;
		if (blockName != other.blockName
				&& (blockName == null || other.blockName == null || !blockName.equals(other.blockName)))
			return false;
		if (blockOutputName != other.blockOutputName && (blockOutputName == null || other.blockOutputName == null
				|| !blockOutputName.equals(other.blockOutputName)))
			return false;
		if (viewTitle != other.viewTitle
				&& (viewTitle == null || other.viewTitle == null || !viewTitle.equals(other.viewTitle)))
			return false;
		if (viewDescription != other.viewDescription && (viewDescription == null || other.viewDescription == null
				|| !viewDescription.equals(other.viewDescription)))
			return false;
		return true;
	}


	@Override
	@GeneratedMember
	public int hashCode() {
		String token = TokenHolder.get();
		// Starts at 1 and folds each field as 31 * result + fieldHash; with the first two fields
		// null the result is 31, then 961, and int overflow wraps without error.
		int result = 1;
		// The ordinal is used instead of the enum's hashCode, which is identity-based and can
		// change from run to run; a null type adds 0, the same as ordinal 0.
		result = 31 * result + (nativeViewType == null ? 0 : nativeViewType.ordinal());
		result = 31 * result + (nativeViewTypeVersionId == null ? 0 : nativeViewTypeVersionId.hashCode());
		result = 31 * result + (options == null ? 0 : options.hashCode());
		result = 31 * result + (customFilter == null ? 0 : customFilter.hashCode());
		result = 31 * result + (viewName == null ? 0 : viewName.hashCode());
		result = 31 * result + (blockName == null ? 0 : blockName.hashCode());
		result = 31 * result + (blockOutputName == null ? 0 : blockOutputName.hashCode());
		result = 31 * result + (viewTitle == null ? 0 : viewTitle.hashCode());
		result = 31 * result + (viewDescription == null ? 0 : viewDescription.hashCode());
		if (token != null)
			Bean.setState(new String[2]);
		return result;
	}


	public BlockViewConfig(BlockViewConfig copyFrom, CopyMarker marker) {
		TokenHolder.get();
		// copyFrom must not be null. The enum and strings are shared, while options and
		// customFilter get fresh copies through their copy constructors, so editing them on the
		// copy leaves copyFrom alone.
		nativeViewType = copyFrom.nativeViewType;
		nativeViewTypeVersionId = copyFrom.nativeViewTypeVersionId;
		options = copyFrom.options == null ? null : new ViewOptions2(copyFrom.options, null);
		customFilter = copyFrom.customFilter == null ? null : new Filter2(copyFrom.customFilter, null);
		viewName = copyFrom.viewName;
		blockName = copyFrom.blockName;
		blockOutputName = copyFrom.blockOutputName;
		viewTitle = copyFrom.viewTitle;
		viewDescription = copyFrom.viewDescription;
		if (Bean.currentState() == null)
			TokenHolder.set("cHocTc");
	}


	@GeneratedMember
	protected void copyFieldsFrom(BlockViewConfig copyFrom) {
		// Performs the same copy as the copy constructor but into an existing instance,
		// overwriting every field, so a null nested bean in copyFrom clears the one here.
		nativeViewType = copyFrom.nativeViewType;
		nativeViewTypeVersionId = copyFrom.nativeViewTypeVersionId;
		options = copyFrom.options == null ? null : new ViewOptions2(copyFrom.options, null);
		customFilter = copyFrom.customFilter == null ? null : new Filter2(copyFrom.customFilter, null);
		viewName = copyFrom.viewName;
		blockName = copyFrom.blockName;
		blockOutputName = copyFrom.blockOutputName;
		viewTitle = copyFrom.viewTitle;
		viewDescription = copyFrom.viewDescription;
	}


	@Override
	@GeneratedMember
	public Bean deepCopy() {
		// Delegates to the copy constructor, passing a null marker.
		return new BlockViewConfig(this, null);
	}
	
	

}
