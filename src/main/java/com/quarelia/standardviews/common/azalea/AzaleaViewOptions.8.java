package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;
import com.quarelia.Refreshable2;
import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.ViewConfig;
import com.quarelia.BaseOptions;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends BaseOptions<T> implements ViewConfig, Refreshable2 {

	/**
	 * measures starts as an empty BarViewMeasures, while the other nested options start null.
	 * isEqualTo treats null as a value of its own, so an unset field never equals a set one.
	 */
	public BarViewMeasures measures = new BarViewMeasures();
	
	//
	// "Vertical bars, horizontal bars": Splits and stacks
	//
	
	@Alias("breakdownIntoBars")
	public MultilevelBreakdownOptions breakdownSplits;
	public MultilevelBreakdownOptions breakdownStacks;

	// Paning
	public PaningViewSettings paning;

	// Colour by
	@Alias("viewColourBy")
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public ColourByOptions userViewColourBy;
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public ColourByOptions _activeViewColourBy;
	
	// Sorting
	@Alias("ordering")
	public BarView2OrderOptions sorting;

	// Others
	public BarView2StyleOptions style;
	public AzaleaHoverPlotOptions hoverPlot;
	public OnClickAction onClickOptions;
	public BarView2Options layout;

	public ViewType2 viewType;
	public PlotPreset plotPreset;

	public AzaleaBreakdownLocation lastBreakdownByMeasuresLocation = null;

    public RadarOptions radarOptions = null;
    public TagOptions tagOptions = null;
    public TileOptions tileOptions = null;
    public NWOptions networkOptions = null;
    private static String[] stringTable;
    
/**
 * Field-by-field equality over the fields declared in this class; fields inherited from
 * BaseOptions are not compared here. It returns false at the first field that differs and true
 * only when every field matches. filterForNested is passed unchanged to each nested comparison.
 */
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
{
	// obj must be a non-null AzaleaViewOptions. Any other type throws ClassCastException here, and
	// null throws NullPointerException at the first field read.
	AzaleaViewOptions other = (AzaleaViewOptions)obj;
		// Each nested field follows the same rule. The same reference or both null counts as
		// equal, null on only one side is unequal, and otherwise BeanUtils3.areEqual decides.
		if(measures != other.measures) {
			if(measures == null) return false;
			if(other.measures == null) return false;
			if(BeanUtils3.areEqual(measures, other.measures, filterForNested) == false) return false; 
		}
		if(breakdownSplits != other.breakdownSplits) {
			if(breakdownSplits == null) return false;
			if(other.breakdownSplits == null) return false;
			if(BeanUtils3.areEqual(breakdownSplits, other.breakdownSplits, filterForNested) == false) return false; 
		}
		if(breakdownStacks != other.breakdownStacks) {
			if(breakdownStacks == null) return false;
			if(other.breakdownStacks == null) return false;
			if(BeanUtils3.areEqual(breakdownStacks, other.breakdownStacks, filterForNested) == false) return false; 
		}
		if(paning != other.paning) {
			if(paning == null) return false;
			if(other.paning == null) return false;
			if(BeanUtils3.areEqual(paning, other.paning, filterForNested) == false) return false; 
		}
		if(userViewColourBy != other.userViewColourBy) {
			if(userViewColourBy == null) return false;
			if(other.userViewColourBy == null) return false;
			if(BeanUtils3.areEqual(userViewColourBy, other.userViewColourBy, filterForNested) == false) return false; 
		}
		// Both colour-by fields carry EXCLUDE options for serialization, deserialization and
		// naming, yet both still take part in equality.
		if(_activeViewColourBy != other._activeViewColourBy) {
			if(_activeViewColourBy == null) return false;
			if(other._activeViewColourBy == null) return false;
			if(BeanUtils3.areEqual(_activeViewColourBy, other._activeViewColourBy, filterForNested) == false) return false; 
		}
		if(sorting != other.sorting) {
			if(sorting == null) return false;
			if(other.sorting == null) return false;
			if(BeanUtils3.areEqual(sorting, other.sorting, filterForNested) == false) return false; 
		}
		if(style != other.style) {
			if(style == null) return false;
			if(other.style == null) return false;
			if(BeanUtils3.areEqual(style, other.style, filterForNested) == false) return false; 
		}
		if(hoverPlot != other.hoverPlot) {
			if(hoverPlot == null) return false;
			if(other.hoverPlot == null) return false;
			if(BeanUtils3.areEqual(hoverPlot, other.hoverPlot, filterForNested) == false) return false; 
		}
		if(onClickOptions != other.onClickOptions) {
			if(onClickOptions == null) return false;
			if(other.onClickOptions == null) return false;
			if(BeanUtils3.areEqual(onClickOptions, other.onClickOptions, filterForNested) == false) return false; 
		}
		if(layout != other.layout) {
			if(layout == null) return false;
			if(other.layout == null) return false;
			if(BeanUtils3.areEqual(layout, other.layout, filterForNested) == false) return false; 
		}
		// viewType and plotPreset are compared by reference only, without BeanUtils3.areEqual, so
		// two distinct instances with equal content count as different.
		if(viewType != other.viewType) return false;
		if(plotPreset != other.plotPreset) return false;
		if(lastBreakdownByMeasuresLocation != other.lastBreakdownByMeasuresLocation) {
			if(lastBreakdownByMeasuresLocation == null) return false;
			if(other.lastBreakdownByMeasuresLocation == null) return false;
			if(BeanUtils3.areEqual(lastBreakdownByMeasuresLocation, other.lastBreakdownByMeasuresLocation, filterForNested) == false) return false; 
		}
		if(radarOptions != other.radarOptions) {
			if(radarOptions == null) return false;
			if(other.radarOptions == null) return false;
			if(BeanUtils3.areEqual(radarOptions, other.radarOptions, filterForNested) == false) return false; 
		}
		if(tagOptions != other.tagOptions) {
			if(tagOptions == null) return false;
			if(other.tagOptions == null) return false;
			if(BeanUtils3.areEqual(tagOptions, other.tagOptions, filterForNested) == false) return false; 
		}
		if(tileOptions != other.tileOptions) {
			if(tileOptions == null) return false;
			if(other.tileOptions == null) return false;
			if(BeanUtils3.areEqual(tileOptions, other.tileOptions, filterForNested) == false) return false; 
		}
		if(networkOptions != other.networkOptions) {
			if(networkOptions == null) return false;
			if(other.networkOptions == null) return false;
			if(BeanUtils3.areEqual(networkOptions, other.networkOptions, filterForNested) == false) return false; 
		}
		return true;
	}
}
}
