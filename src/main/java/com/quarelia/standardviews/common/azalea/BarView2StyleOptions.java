package com.quarelia.standardviews.common.azalea;

import com.quarelia.BeanVisitor;
import com.quarelia.DataTable2;
import com.quarelia.TypedBean;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;

import org.jdom2.Element;

/**
 * Style settings for a bar view.
 */
@TypeInfo(value = "BarView2Options_style", v3Name = "v3BarView2Options_style")
public class BarView2StyleOptions extends TypedBean<BarView2StyleOptions> {
	
	/** Whether to paint bevelled looking outlines for the bars. **/
	@Alias("paintBevelledOutlines")
	public boolean paintRaisedOutlines = false;

	/** Whether to paint grid lines around panes & clusters. **/
	@Alias("paintGridlines")
	public boolean paintPaneAndClusterGrid = false;

	/** Whether to paint grid lines around tiles. **/
	public Boolean paintTileGrid = true;

	/** Whether to use slightly darker bars for Measures in 2..n */
	public boolean darkenSuccessiveMeasures = false;
	
	/** Whether to paint a zero line (for bars growing +Y and -Y) */
	public boolean paintOrigin = true;

	/** Whether to show marker lines for the bars. */
	@Alias("paintMarkers")
	public boolean LEGACY_paintMarkers = false;

	/** Whether to show unique glyphs for zero-length bar segments. */
	public boolean paintZeroLengthIndicators = true;

	/** Whether to interpolate curves between samples.*/
	public boolean curveSmoothing = false;

	/** Whether to show scale name labels, or null if not set. */
	public Boolean showScaleNameLabels = null;

	/** Whether to highlight scale labels with different colours */
	public boolean colourCodeScaleLabels = true;

	/** Whether to show the Measure axis line for bars. */
	public boolean paintYAxisLine = false;

	/**
	 * Whether to show tooltips
	 */
	public boolean showTooltips = true;

	/**
	 * Whether to show the bar values
	 */
	public boolean showValues = true;
	
	/** Alignment of the horizontal pane headers */
	public Alignment horizontalPaneHeaderAlignment = Alignment.CENTER;
	/** Alignment of the vertical pane headers */
	public Alignment verticalPaneHeaderAlignment = Alignment.RIGHT;
	/** Alignment of the pane contents*/
	public Alignment paneAlignment = Alignment.AUTO;

	/**
	 * Whether to draw a pie tile as a doughnut
	 */
	public boolean pieDoughnut = false;
	
	/** Whether to show the values in a pie tile */
	public boolean showPieValues = false;
	
	
	/** Whether to show the percentage in a pie tile */
	public boolean showPiePercents = true;
	
	/** Whether to show decimal places for the percentage in a pie tile */
	public boolean showPiePercentDecimalPlaces = false;
	
	/** Whether to show the outside labels coloured - as themselves - in a pie tile */
	public boolean showPieOutsideLabelsColoured = false;

	/** Whether to show the piechart layer labels */
	public boolean showPieLayersLabels = false;

	/** Whether to show the overlay label*/
	public boolean showOverlayLabel = false;

	/** Whether to highlight a bar when the mouse is over it */
	@FieldMarker
	public boolean showMouseOverEffect = true;

	/** Whether outlines are painted raised (see {@link #paintRaisedOutlines}). */
	public boolean isRaised() {
		return paintRaisedOutlines;
	}

	@Override
	public boolean visitNode(DataTable2 thisSet, BeanVisitor vis) {
		return true;
	}

	/** If the element gives no paintTileGrid, it follows paintPaneAndClusterGrid. */
	@Override
	public void deserialize(SerializerOptions opt, Element n) throws ClassNotFoundException, IllegalAccessException,
		InstantiationException {
		try {
			paintTileGrid = null;
			super.deserialize(opt, n);
			if (paintTileGrid == null)
				paintTileGrid = paintPaneAndClusterGrid;
		} catch (ClassNotFoundException e) {
			throw unwrap(e);
		}
	}

	private static ClassNotFoundException unwrap(ClassNotFoundException e) {
		return e;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BarView2StyleOptions other = (BarView2StyleOptions)obj;
		if (paintRaisedOutlines != other.paintRaisedOutlines)
			return false;
		if (paintPaneAndClusterGrid != other.paintPaneAndClusterGrid)
			return false;
		if (paintTileGrid != other.paintTileGrid && (paintTileGrid == null || other.paintTileGrid == null || !paintTileGrid.equals(other.paintTileGrid)))
			return false;
		if (darkenSuccessiveMeasures != other.darkenSuccessiveMeasures)
			return false;
		if (paintOrigin != other.paintOrigin)
			return false;
		if (LEGACY_paintMarkers != other.LEGACY_paintMarkers)
			return false;
		if (paintZeroLengthIndicators != other.paintZeroLengthIndicators)
			return false;
		if (curveSmoothing != other.curveSmoothing)
			return false;
		if (showScaleNameLabels != other.showScaleNameLabels && (showScaleNameLabels == null || other.showScaleNameLabels == null || !showScaleNameLabels.equals(other.showScaleNameLabels)))
			return false;
		if (colourCodeScaleLabels != other.colourCodeScaleLabels)
			return false;
		if (paintYAxisLine != other.paintYAxisLine)
			return false;
		if (showTooltips != other.showTooltips)
			return false;
		if (showValues != other.showValues)
			return false;
		if (horizontalPaneHeaderAlignment != other.horizontalPaneHeaderAlignment)
			return false;
		if (verticalPaneHeaderAlignment != other.verticalPaneHeaderAlignment)
			return false;
		if (paneAlignment != other.paneAlignment)
			return false;
		if (pieDoughnut != other.pieDoughnut)
			return false;
		if (showPieValues != other.showPieValues)
			return false;
		if (showPiePercents != other.showPiePercents)
			return false;
		if (showPiePercentDecimalPlaces != other.showPiePercentDecimalPlaces)
			return false;
		if (showPieOutsideLabelsColoured != other.showPieOutsideLabelsColoured)
			return false;
		if (showPieLayersLabels != other.showPieLayersLabels)
			return false;
		if (showOverlayLabel != other.showOverlayLabel)
			return false;
		if (showMouseOverEffect != other.showMouseOverEffect)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		BarView2StyleOptions other = (BarView2StyleOptions)obj;
		if (paintRaisedOutlines != other.paintRaisedOutlines)
			return false;
		if (paintPaneAndClusterGrid != other.paintPaneAndClusterGrid)
			return false;
		if (paintTileGrid != other.paintTileGrid && (paintTileGrid == null || other.paintTileGrid == null || !paintTileGrid.equals(other.paintTileGrid)))
			return false;
		if (darkenSuccessiveMeasures != other.darkenSuccessiveMeasures)
			return false;
		if (paintOrigin != other.paintOrigin)
			return false;
		if (LEGACY_paintMarkers != other.LEGACY_paintMarkers)
			return false;
		if (paintZeroLengthIndicators != other.paintZeroLengthIndicators)
			return false;
		if (curveSmoothing != other.curveSmoothing)
			return false;
		if (showScaleNameLabels != other.showScaleNameLabels && (showScaleNameLabels == null || other.showScaleNameLabels == null || !showScaleNameLabels.equals(other.showScaleNameLabels)))
			return false;
		if (colourCodeScaleLabels != other.colourCodeScaleLabels)
			return false;
		if (paintYAxisLine != other.paintYAxisLine)
			return false;
		if (showTooltips != other.showTooltips)
			return false;
		if (showValues != other.showValues)
			return false;
		if (horizontalPaneHeaderAlignment != other.horizontalPaneHeaderAlignment)
			return false;
		if (verticalPaneHeaderAlignment != other.verticalPaneHeaderAlignment)
			return false;
		if (paneAlignment != other.paneAlignment)
			return false;
		if (pieDoughnut != other.pieDoughnut)
			return false;
		if (showPieValues != other.showPieValues)
			return false;
		if (showPiePercents != other.showPiePercents)
			return false;
		if (showPiePercentDecimalPlaces != other.showPiePercentDecimalPlaces)
			return false;
		if (showPieOutsideLabelsColoured != other.showPieOutsideLabelsColoured)
			return false;
		if (showPieLayersLabels != other.showPieLayersLabels)
			return false;
		if (showOverlayLabel != other.showOverlayLabel)
			return false;
		if (showMouseOverEffect != other.showMouseOverEffect)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (paintRaisedOutlines ? 1231 : 1237);
		result = prime * result + (paintPaneAndClusterGrid ? 1231 : 1237);
		result = prime * result + (paintTileGrid == null ? 0 : paintTileGrid.hashCode());
		result = prime * result + (darkenSuccessiveMeasures ? 1231 : 1237);
		result = prime * result + (paintOrigin ? 1231 : 1237);
		result = prime * result + (LEGACY_paintMarkers ? 1231 : 1237);
		result = prime * result + (paintZeroLengthIndicators ? 1231 : 1237);
		result = prime * result + (curveSmoothing ? 1231 : 1237);
		result = prime * result + (showScaleNameLabels == null ? 0 : showScaleNameLabels.hashCode());
		result = prime * result + (colourCodeScaleLabels ? 1231 : 1237);
		result = prime * result + (paintYAxisLine ? 1231 : 1237);
		result = prime * result + (showTooltips ? 1231 : 1237);
		result = prime * result + (showValues ? 1231 : 1237);
		result = prime * result + (horizontalPaneHeaderAlignment == null ? 0 : horizontalPaneHeaderAlignment.ordinal());
		result = prime * result + (verticalPaneHeaderAlignment == null ? 0 : verticalPaneHeaderAlignment.ordinal());
		result = prime * result + (paneAlignment == null ? 0 : paneAlignment.ordinal());
		result = prime * result + (pieDoughnut ? 1231 : 1237);
		result = prime * result + (showPieValues ? 1231 : 1237);
		result = prime * result + (showPiePercents ? 1231 : 1237);
		result = prime * result + (showPiePercentDecimalPlaces ? 1231 : 1237);
		result = prime * result + (showPieOutsideLabelsColoured ? 1231 : 1237);
		result = prime * result + (showPieLayersLabels ? 1231 : 1237);
		result = prime * result + (showOverlayLabel ? 1231 : 1237);
		result = prime * result + (showMouseOverEffect ? 1231 : 1237);
		return result;
	}
}
