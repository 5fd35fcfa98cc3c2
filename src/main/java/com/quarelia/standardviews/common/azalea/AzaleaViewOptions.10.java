package com.quarelia.standardviews.common.azalea;

import com.quarelia.Refreshable2;
import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.BaseOptions;
import com.quarelia.ViewOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;

/**
 * T is the concrete subclass type, passed on to BaseOptions.
 */
@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends BaseOptions<T> implements ViewOptions, Refreshable2 {

	private static String[] lookupStrings;

	public BarViewMeasures measures = new BarViewMeasures();
	@Alias("breakdownIntoBars")
	public MultilevelBreakdownOptions breakdownSplits;
	public MultilevelBreakdownOptions breakdownStacks;

	public PaningViewSettings paning;

	@Alias("viewColourBy")
	@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
	public ColourByOptions userViewColourBy;
	@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
	public ColourByOptions _activeViewColourBy;

	@Alias("ordering")
	public BarView2OrderOptions sorting;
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



	@Override @MethodAnnotation
	public int hashCode() {
		// Each term multiplies the running total by 31, so reordering these lines changes every
		// hash. Overflow wraps around silently, and a null field contributes 0.
		int prime = 31;
		int result = 1;
		result = prime * result + ((measures == null) ? 0 : measures.hashCode());
		result = prime * result + ((breakdownSplits == null) ? 0 : breakdownSplits.hashCode());
		result = prime * result + ((breakdownStacks == null) ? 0 : breakdownStacks.hashCode());
		result = prime * result + ((paning == null) ? 0 : paning.hashCode());
		// Both colour-by fields are hashed even though they are excluded from serialization, so
		// they affect the result for otherwise identical options.
		result = prime * result + ((userViewColourBy == null) ? 0 : userViewColourBy.hashCode());
		result = prime * result + ((_activeViewColourBy == null) ? 0 : _activeViewColourBy.hashCode());
		result = prime * result + ((sorting == null) ? 0 : sorting.hashCode());
		result = prime * result + ((style == null) ? 0 : style.hashCode());
		result = prime * result + ((hoverPlot == null) ? 0 : hoverPlot.hashCode());
		result = prime * result + ((onClickOptions == null) ? 0 : onClickOptions.hashCode());
		result = prime * result + ((layout == null) ? 0 : layout.hashCode());
		// Enum fields are hashed by ordinal() rather than hashCode(), which for enums depends on
		// object identity. This keeps the value the same across runs, but reordering the enum
		// constants changes it.
		result = prime * result + ((viewType == null) ? 0 : viewType.ordinal());
		result = prime * result + ((plotPreset == null) ? 0 : plotPreset.ordinal());
		result = prime * result + ((lastBreakdownByMeasuresLocation == null) ? 0 : lastBreakdownByMeasuresLocation.hashCode());
		result = prime * result + ((radarOptions == null) ? 0 : radarOptions.hashCode());
		result = prime * result + ((tagOptions == null) ? 0 : tagOptions.hashCode());
		result = prime * result + ((tileOptions == null) ? 0 : tileOptions.hashCode());
		result = prime * result + ((networkOptions== null) ? 0: networkOptions.hashCode());

		return result;
	}


	/**
	 * Replaces the one array shared by all instances. The reference is stored as given, not
	 * copied, and null is accepted.
	 */
	public static void setSharedArgs(String[] sharedArgs) {
		AzaleaViewOptions.lookupStrings = sharedArgs;
	}

	/**
	 * Returns that same array, so writes to it are seen by every caller.
	 */
	public static String[] getSharedArgs() {
		return lookupStrings;
	}

	// Returns the given exception unchanged, for rethrowing from catch blocks
	private static Exception passThrough(Exception e) {
		return e;
	}

}
