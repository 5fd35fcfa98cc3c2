/*
 * Bean holding four multilevel breakdown option sets (horizontal panes, vertical panes, tiles,
 * layers), two normalisation flags and an optional pane background colouring. visitNode walks the
 * settings against a DataTable2 context and leaves all four breakdowns non-null. onNodeVisited,
 * accepts, hasAnyBreakdown and hasAnyLayout rely on that, because they dereference the breakdowns
 * without checks. create builds a filled instance and runs visitNode with a SharedView as the
 * visitor. Equality and hashing cover all seven fields, comparing nested beans structurally and
 * the flags by value.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.NodeVisitor;
import com.quarelia.ValueVisitor;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.Set;

/**
 * Paning, tiling and layering settings.
 */
@TypeInfo(
    value="AzaleaPaning"
   ,tags="v3AzaleaPaning"
)
public class PaningViewSettings extends ValueVisitor<PaningViewSettings>
{
	/**
	 * Each breakdown may be null only until visitNode runs, which replaces a null with
	 * MultilevelBreakdownOptions.create().
	 */
	public MultilevelBreakdownOptions panedHorizontallyBreakdown;
	public MultilevelBreakdownOptions panedVerticallyBreakdown;
	public MultilevelBreakdownOptions tiledBreakdown;
	public MultilevelBreakdownOptions layeredBreakdown;
	
	/**
	 * Both flags default to false and take part in equality and hashing, but visitNode does not
	 * touch them.
	 */
	public boolean normalisePanes = false;
	public boolean normaliseLayers = false;
	
	/**
	 * Colouring of the pane/layer background.
	 */
	public ColourByOptions paneBg;

  @Override
  public boolean visitNode(DataTable2 context, NodeVisitor visitor) 
  {
  	// Read once before the four blocks, so every breakdown is judged against the same
  	// cached-strings result.
  	final String[] boundData = MeasureViewUtils.getCachedStrings();

		// A missing breakdown, or any breakdown when no cached strings are available, is replaced by a fresh one.
		{
			final MultilevelBreakdownOptions target = panedHorizontallyBreakdown;
			if (null == target) panedHorizontallyBreakdown = MultilevelBreakdownOptions.create();
			else
			{
				// The existing breakdown is visited before any replacement, so the visitor still
				// sees its levels even when boundData is null and the instance is then discarded.
				target.visitNode(context, visitor);
				if (null == boundData) panedHorizontallyBreakdown = MultilevelBreakdownOptions.create();
			}
  	}
		{
			final MultilevelBreakdownOptions target = panedVerticallyBreakdown;
			if (null == target) panedVerticallyBreakdown = MultilevelBreakdownOptions.create();
			else
			{
				target.visitNode(context, visitor);
				if (null == boundData) panedVerticallyBreakdown = MultilevelBreakdownOptions.create();
			}
  	}

		{
			final MultilevelBreakdownOptions target = tiledBreakdown;
			if (null == target) tiledBreakdown = MultilevelBreakdownOptions.create();
			else 
			{
		  	  // Tiles and layers are filtered rather than visited. The tiled breakdown passes
		  	  // Integer.MAX_VALUE as the third argument, where the layered one passes 1.
		  	  target.filterLevels(context, visitor, Integer.MAX_VALUE, false);
				if (null == boundData) tiledBreakdown = MultilevelBreakdownOptions.create();
			}
  	}
		{
			final MultilevelBreakdownOptions target = layeredBreakdown;
			if (null == target) layeredBreakdown = MultilevelBreakdownOptions.create();
			else 
			{
		  	  target.filterLevels(context, visitor, 1, false);
				if (null == boundData) layeredBreakdown = MultilevelBreakdownOptions.create();
			}
  	}

  	// paneBg stays null if unset; unlike the breakdowns, it is never created here.
  	if (null != paneBg)
  		paneBg.visitNode(context, visitor);
  	
  	return true;
  }

  @Override
  public void onNodeVisited(DataTable2 context, NodeVisitor visitor) 
  {
  	// There are no null checks, so this relies on visitNode or create having already filled all
  	// four breakdowns; otherwise it throws NullPointerException. paneBg is not forwarded here.
  	panedHorizontallyBreakdown.onNodeVisited(context, visitor);
  	panedVerticallyBreakdown.onNodeVisited(context, visitor);
  	tiledBreakdown.onNodeVisited(context, visitor);
  	layeredBreakdown.onNodeVisited(context, visitor);
  }

	public void collectBreakdowns
		(DataTable2 context
		,Set descriptors
		,ViewSettings source)
	{
  	// Each breakdown is updated against the same descriptor set and source. Null breakdowns are
  	// skipped, so this may be called before visitNode has filled them.
  	if (null != panedHorizontallyBreakdown)
  		panedHorizontallyBreakdown.updateLevelsWithSet(context, descriptors, source);
  	if (null != panedVerticallyBreakdown)
  		panedVerticallyBreakdown.updateLevelsWithSet(context, descriptors, source);
  	if (null != tiledBreakdown)
  		tiledBreakdown.updateLevelsWithSet(context, descriptors, source);
  	if (null != layeredBreakdown)
  		layeredBreakdown.updateLevelsWithSet(context, descriptors, source);
	}

  public static PaningViewSettings create(SharedView source, DataTable2 context) 
	{
		final PaningViewSettings result = new PaningViewSettings();
  	// Filling all four first means the visitNode call below takes the visit or filter branch for
  	// each one, never the create branch.
  	result.panedHorizontallyBreakdown = MultilevelBreakdownOptions.create();
  	result.panedVerticallyBreakdown = MultilevelBreakdownOptions.create();
  	result.tiledBreakdown = MultilevelBreakdownOptions.create();
  	result.layeredBreakdown = MultilevelBreakdownOptions.create();
		result.visitNode(context, source);
		return result;
	}

  @Override
  public boolean accepts(ChangeEvent2 changeEvent)
	{
  	// Stops at the first part that accepts the event. paneBg is checked only when present, and the
  	// superclass answer is the last resort.
  	return panedHorizontallyBreakdown.accepts(changeEvent)
  		|| panedVerticallyBreakdown.accepts(changeEvent)
  		|| tiledBreakdown.accepts(changeEvent)
  		|| layeredBreakdown.accepts(changeEvent)
  		|| (null != paneBg && paneBg.accepts(changeEvent))
  		|| super.accepts(changeEvent);
	}

	/**
	 * Check whether any of the breakdowns have anything selected.
	 */
	public boolean hasAnyBreakdown() 
	{
  	// Needs non-null breakdowns, as left by visitNode or create, and stops at the first breakdown
  	// with a flagged level.
  	return panedHorizontallyBreakdown.anyLevelFlagged()
  		  || panedVerticallyBreakdown.anyLevelFlagged()
    		|| tiledBreakdown.anyLevelFlagged()
    		|| layeredBreakdown.anyLevelFlagged()
    		;
	}

	/**
	 * Check whether any of the breakdowns are to be enabled.
	 */
	public boolean hasAnyLayout() 
	{
  	// Uses the per-level enabled query rather than the flagged one, and likewise stops at the
  	// first true answer.
  	return panedHorizontallyBreakdown.anyLevelEnabled()
  		  || panedVerticallyBreakdown.anyLevelEnabled()
    		|| tiledBreakdown.anyLevelEnabled()
    		|| layeredBreakdown.anyLevelEnabled()
    		;
	}
  
	//*****************************************************************
	// bean equality and hashing
	//*****************************************************************
 @Override
 @MethodAnnotation
 public boolean isEqualTo(Bean obj_beangen,NullResultPolicy filterForNested_beangen)
 {
    // The cast throws ClassCastException if obj_beangen is not a PaningViewSettings. Each
    // reference field counts as equal if identical and unequal if exactly one side is null;
    // otherwise it is compared through BeanUtils3.equalWithPolicy with the nested policy.
    final PaningViewSettings o_beangen = (PaningViewSettings)obj_beangen;
    if (this.panedHorizontallyBreakdown!=o_beangen.panedHorizontallyBreakdown)
    {
       if ((this.panedHorizontallyBreakdown==null) || (o_beangen.panedHorizontallyBreakdown==null)) return false;
       if (!BeanUtils3.equalWithPolicy(this.panedHorizontallyBreakdown,o_beangen.panedHorizontallyBreakdown,filterForNested_beangen)) return false;
    }

    if (this.panedVerticallyBreakdown!=o_beangen.panedVerticallyBreakdown)
    {
       if ((this.panedVerticallyBreakdown==null) || (o_beangen.panedVerticallyBreakdown==null)) return false;
       if (!BeanUtils3.equalWithPolicy(this.panedVerticallyBreakdown,o_beangen.panedVerticallyBreakdown,filterForNested_beangen)) return false;
    }

    if (this.tiledBreakdown!=o_beangen.tiledBreakdown)
    {
       if ((this.tiledBreakdown==null) || (o_beangen.tiledBreakdown==null)) return false;
       if (!BeanUtils3.equalWithPolicy(this.tiledBreakdown,o_beangen.tiledBreakdown,filterForNested_beangen)) return false;
    }

    if (this.layeredBreakdown!=o_beangen.layeredBreakdown)
    {
       if ((this.layeredBreakdown==null) || (o_beangen.layeredBreakdown==null)) return false;
       if (!BeanUtils3.equalWithPolicy(this.layeredBreakdown,o_beangen.layeredBreakdown,filterForNested_beangen)) return false;
    }

    if (this.paneBg!=o_beangen.paneBg)
    {
       if ((this.paneBg==null) || (o_beangen.paneBg==null)) return false;
       if (!BeanUtils3.equalWithPolicy(this.paneBg,o_beangen.paneBg,filterForNested_beangen)) return false;
    }

    if (this.normalisePanes!=o_beangen.normalisePanes) return false;
    if (this.normaliseLayers!=o_beangen.normaliseLayers) return false;
    return true;
 }

 @Override
 @MethodAnnotation
 public boolean isEqualTo(Bean obj_beangen)
 {
    // Same field order and null handling as the policy overload, but nested beans are compared
    // with their own isEqualTo and no policy.
    final PaningViewSettings o_beangen = (PaningViewSettings)obj_beangen;
    if (this.panedHorizontallyBreakdown!=o_beangen.panedHorizontallyBreakdown)
    {
       if ((this.panedHorizontallyBreakdown==null) || (o_beangen.panedHorizontallyBreakdown==null)) return false;
       if (!this.panedHorizontallyBreakdown.isEqualTo(o_beangen.panedHorizontallyBreakdown)) return false;
    }

    if (this.panedVerticallyBreakdown!=o_beangen.panedVerticallyBreakdown)
    {
       if ((this.panedVerticallyBreakdown==null) || (o_beangen.panedVerticallyBreakdown==null)) return false;
       if (!this.panedVerticallyBreakdown.isEqualTo(o_beangen.panedVerticallyBreakdown)) return false;
    }

    if (this.tiledBreakdown!=o_beangen.tiledBreakdown)
    {
       if ((this.tiledBreakdown==null) || (o_beangen.tiledBreakdown==null)) return false;
       if (!this.tiledBreakdown.isEqualTo(o_beangen.tiledBreakdown)) return false;
    }

    if (this.layeredBreakdown!=o_beangen.layeredBreakdown)
    {
       if ((this.layeredBreakdown==null) || (o_beangen.layeredBreakdown==null)) return false;
       if (!this.layeredBreakdown.isEqualTo(o_beangen.layeredBreakdown)) return false;
    }

    if (this.paneBg!=o_beangen.paneBg)
    {
       if ((this.paneBg==null) || (o_beangen.paneBg==null)) return false;
       if (!this.paneBg.isEqualTo(o_beangen.paneBg)) return false;
    }

    if (this.normalisePanes!=o_beangen.normalisePanes) return false;
    if (this.normaliseLayers!=o_beangen.normaliseLayers) return false;
    return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode()
 {
    // Combines fields with multiplier 31, reference fields in declaration order and then the
    // flags, with null as 0 and booleans as 1231/1237 as in Boolean.hashCode. For example, all
    // references null and both flags false gives 31^5 = 28629151, then 887504918, then 1742849919
    // after int overflow.
    int hash = 1;
    hash = hash * 31 + (null==this.panedHorizontallyBreakdown?0:this.panedHorizontallyBreakdown.hashCode());
    hash = hash * 31 + (null==this.panedVerticallyBreakdown?0:this.panedVerticallyBreakdown.hashCode());
    hash = hash * 31 + (null==this.tiledBreakdown?0:this.tiledBreakdown.hashCode());
    hash = hash * 31 + (null==this.layeredBreakdown?0:this.layeredBreakdown.hashCode());
    hash = hash * 31 + (null==this.paneBg?0:this.paneBg.hashCode());
    hash = hash * 31 + (this.normalisePanes?1231:1237);
    hash = hash * 31 + (this.normaliseLayers?1231:1237);
    return hash;
 }

}
