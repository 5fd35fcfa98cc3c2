package com.quarelia.standardviews.common;

import com.quarelia.ArrayValue;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ColorStyle;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Expression2;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.Theme;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Misc utility methods.
 */
public class ViewUtils {
		
	/**
	 * Compute a scalar based on the measure value of a view item.
	 * @param avail The value to use when there is no measure
	 * @param avail1 The upper end of the output range
	 * @param min The minimum of the measure
	 * @param max The maximum of the measure
	 * @param absolute True to scale from zero rather than from the minimum
	 * @param symmetric True to scale by magnitude, treating negative values as positive
	 * @param pos The output scale in absolute mode
	 */
	public static float computeFraction(DataTable2 table,CellKind item,Expression2 variableSpec,float avail,float avail1,float min,float max,boolean absolute,boolean symmetric,float pos) {
		float delta;
	
		// With no measure, every item gets avail.
		if (variableSpec==null || variableSpec.isDefault()) {
			// No measure
			return avail;
	
		} else if (variableSpec.matches(Constants.SIZE_FLAG)) {
			// Symbol size
			if (item instanceof IndexedPoint) return avail;
			// Size mode maps data in 2..upper onto lower..avail1. With avail=6, avail1=20, max=10
			// and data 6: lower=10, upper=10, giving 10+4/8*10=15. Data is capped at upper but not
			// floored, so data below 2 falls under lower.
			float lower = Math.min(avail + 4f, avail1);
			float upper = Math.max(max, 5f);
			float data = getNumericValue(table,item, variableSpec);
			if (data > upper) data = upper;
			return lower + (data - 2f) / (upper - 2f) * (avail1 - lower);
	
		}

		// Absolute mode scales from zero. With symmetric, max=8 and min=-12, the measure is 12, so
		// a value of -6 gives pos*0.5. A zero measure returns 0 rather than dividing by it.
		if (absolute) {
			// Symbol size (absolute)
			float measure = max > 0f ? max : 0f;
			if (symmetric) measure = Math.max(measure, -(min < 0f ? min : 0f));
			if (measure==0f) return 0f;
			float value = getNumericValue(table,item,variableSpec);
			if (symmetric) value = Math.abs(value);
			return pos * value / measure;

		} else {
			// Linear mode maps min..max onto avail..avail1 without clamping. With min=0, max=50
			// and value 25 onto 2..10, the result is 6. Equal min and max return avail.
			delta = max - min;
			if (delta==0f) return avail;
			return avail + (getNumericValue(table,item,variableSpec) - min) / delta * (avail1 - avail);
		}
	}
	
	/**
	 * Get the numeric value for the item provided.  Try the cache first.
	 * @param item
	 * @param variableSpec
	 */
	public static float getNumericValue(DataTable2 table,CellKind item,Expression2 variableSpec) {
		float value = item.getWeight();
		// -Float.MAX_VALUE marks a value not yet computed
		if (value == -Float.MAX_VALUE) {
			value = computeNumericValue(table,item, variableSpec);
			item.setWeight(value);
		}
		return value;
	}
	
	/**
	 * Get the numeric value for the item provided.
	 * @param item
	 * @param variableSpec
	 */
	private static float computeNumericValue(DataTable2 table,CellKind item,Expression2 variableSpec) {
		// Null and non-numeric values both count as 0.
		Object value = getRawValue(table,item, variableSpec);
		if (value==null) {
			return 0;
		} else if (value instanceof Number) {
			return ((Number)value).floatValue();
		} else {
			return 0;
		}
	}
	
	
	/**
	 * Get the value for the item provided - either the item's weight as an integer, or the fetched measure value.
	 * It may also return null if no values are selected.
	 * @param item
	 * @param variableSpec (or null)
	 */
	public static Object getRawValue(DataTable2 table,CellKind item,Expression2 variableSpec) {
		boolean guardCompacts = AbstractGraphRenderer.isModern();
		
		if (variableSpec==null) return null;
		if (variableSpec.isDefault()) return null; // no measure
		// A selection without a value uses the item weight instead of fetching a measure.
		if (variableSpec.getValue()==null) return new Integer((int) item.getWeight());

		IntSet index;
		// Single points fetch only their own index, except in modern mode, which uses all indices.
		if (item instanceof IndexedPoint) {
			index=IntSets.ofSingleton(item.getRow());
			if(guardCompacts){
				index=IntSets.ofUnsorted(item.getRows());
			}
		} else {
			index=IntSets.ofUnsorted(item.getRows());
		}

		return variableSpec.getValue().computeFromArgsAt(table,index,variableSpec.getIndex(),variableSpec.getSecondaryIndex());
	}
	
	
	//// LABELS //////
	
	/**
	 * Get the text to draw for a label (if the current vis state wants it)
	 * @param item The vis item
	 * @param keepVisibleIfLabelSpecified True to skip the uniformity check
	 * @param hideUniformLabels Should null labels be skipped and uniform labels be hidden?
	 * @return The label if it should be drawn or null to omit
	 */
	public static String getLabelText(CellKind item,boolean keepVisibleIfLabelSpecified,DataTable2 table,int labelCol,AbstractVisualNode labelView,boolean hideUniformLabels,String fallback,Expression2 variableSpec,boolean hideUniformColors) {
		boolean guardCompacts = AbstractGraphRenderer.isLegacyMode();
		// A label source that is not an ArrayValue is treated as absent, so only the fallback can
		// be returned.
		if (labelView instanceof ArrayValue == false)labelView=null;
		
		// The skip check runs before the null label source, so a skipped item gets null, not the
		// fallback.
		if (!keepVisibleIfLabelSpecified && shouldSkip(item, table, labelCol, hideUniformLabels, variableSpec, hideUniformColors)) return null;
		
		if (labelView==null) return fallback;
		
		String label,v=null;
		boolean uniformLabels=false; // set once the labels are found to differ
		if (item instanceof IndexedPoint) {
			// Individual label
			label=getLabelAt(table,((IndexedPoint)item).index,labelCol,labelView,fallback);
			if(guardCompacts)return label;
		}
		// Grouped labels
		boolean firstLabel=true;
		for (int i:((PointCluster)item).getRows())
		{
			if (uniformLabels) break; // Early break
			String v2=table.getFormattedValue(labelCol,i,true);
			if (v2!=null || !hideUniformLabels) {
				if (firstLabel) { v=v2; firstLabel=false; if(guardCompacts)continue; }
				// Identical references match. A null on one side only counts as different.
				// Otherwise "A" and "a" are treated as equal.
				if (v!=v2) { // v may be null or a string
					if (v==null || v2==null) { uniformLabels=true; if(guardCompacts)continue; }
					if (!v.equalsIgnoreCase(v2)) uniformLabels=true;
				}
			}
			// Outside legacy mode the loop ends after its first index.
			if(!guardCompacts)break;
		}

		if (uniformLabels) {
			// Labels differ; use the fallback
			label=fallback;
			if(guardCompacts)return label;
		}

		// When no label was collected, v stays null and the fallback is returned.
		label=getLabelOrDefault(labelView,v,fallback);
		return label;
	}

	/**
	 * Examine whether we should skip this label
	 * @param item The cell
	 * @param table The source data
	 * @param labelCol The column with the data
	 * @param skipWhereUniform Whether to check the label column
	 * @param selection Fill/size construct
	 * @param enforceSizeAndFill Whether to check the selection's column
	 */
	private static boolean shouldSkip(CellKind item,DataTable2 table,int labelCol,boolean skipWhereUniform,Expression2 selection,boolean enforceSizeAndFill) {
		// The selection must be non-null; isSelected is called on it directly.
		boolean selectionValid=selection.isSelected(); // Do we have a fill selection or size selection?
		boolean labelColValid=labelCol>=0; // Do we have an available labels column?
		
		if (selectionValid && labelColValid) {
			if (!enforceSizeAndFill && !skipWhereUniform) return false; // Keep if not using fill or size
			// Maps the selection index to a column of the active table.
			int selColIndex=table.findIndex(table.getSeriesKeys(),selection.getIndex());
			return
				(enforceSizeAndFill && isUniform(table,selColIndex,item,enforceSizeAndFill)) ||
				( skipWhereUniform  && isUniform(table,labelCol   ,item, skipWhereUniform  ))
			;
		} else if (selectionValid) {
			if (selection.isSelected()) return isUniform(table,table.findIndex(table.getSeriesKeys(),selection.getIndex()),item,enforceSizeAndFill);
			return false; // No selection - keep everything
		} else if (labelColValid) {
			return isUniform(table,labelCol,item,skipWhereUniform);
		} else {
			// No variables -> no uniformity -> keep item label visible
			return false;
		}
	}


	/**
	 * Provide a way to determine whether a cell is uniform
	 * @param table The table to draw the data from
	 * @param col The column of interest or -1 if none
	 * @param item The cell
	 */
	private static boolean isUniform(DataTable2 table,int col,CellKind item,boolean nullBreaks) {
		boolean guardCompacts = AbstractGraphRenderer.isLegacyMode();
	
		if (col<0) return false;
		
		if (item instanceof IndexedPoint) {
			// Individual label
			return table.isNull(col,((IndexedPoint)item).index)?nullBreaks:false;
		} else {
			List list=new ArrayList<>();
			boolean differs=false,firstValue=true;
			Object v=null;
			for (int i:((PointCluster)item).getRows())
			{
				if (differs) break;
				Object v2=table.getValue(col,i);

				if(v2!=null || !nullBreaks){
					if (firstValue){ firstValue=false; v=v2; list.add(v2); if(guardCompacts)continue; }
					if (v!=v2) {
						if (v==null || v2==null) { list.add(v2); differs=true; if(guardCompacts)continue; }
						if (!ValueUtils.equalIgnoreCase(v,v2)) { list.add(v2); differs=true; }
					}
				}
				if(!guardCompacts)break;
			}

			// True only when no index passed the null filter, for example an empty cluster or all
			// nulls with nullBreaks set.
			return list.size()>0?false:true;
		}
	}
		
	public static String getLabelAt(DataTable2 table,int index,int labelCol,AbstractVisualNode labelSource,String fallback) {
		// A null table or out-of-range index gives the fallback.
		if (table==null || index<0 || index>=table.getRowCount()) return fallback;
		String label=table.getFormattedValue(labelCol,index,true);
		return getLabelOrDefault(labelSource,label,fallback);
	}
	
	public static String getLabelOrDefault(AbstractVisualNode labelSource,String label,String fallback) {
		if (label==null) return fallback;
		
		// labelSource must be an ArrayValue. Unresolved or missing-value labels get a generated
		// name from their 1-based position, and an unknown label gives position 0.
		String resolved=ViewSettingEditor.resolveValue((ArrayValue)labelSource,label);
		if(resolved==null||resolved.equals(Constants.MissingValue.getName())){
			return StandardViewRegistry.pickName(((ArrayValue)labelSource).indexOf(label)+1); // Fallback
		}else{
			return resolved;
		}
	}
	
	//// COLOR FILL //////
		
	/**
	 * Get the colour for the cell
	 * @param table The table to draw the data from
	 * @param item The cell
	 * @param other Another cell, compared with item when hideSimilar is set
	 * @param enforceHighlightAndSelection True to blend cluster colours by weight when there is no colour source
	 * @param labelCol The column holding the values to colour by
	 * @param col The colour source or null if none
	 * @param defaultFill Fill colour when there is no colour source
	 * @param nullFill Fill colour when the values of a cluster differ
	 * @param selFill Colour blended towards as the cluster weight grows
	 * @param hideSimilar True to use the accent colour when item and other are the same point
	 * @param approxTotalCellCount The total used to scale the weight
	 */
	public static Color getColor(DataTable2 table,CellKind item,CellKind other,boolean enforceHighlightAndSelection,int labelCol,AbstractVisualNode col,Color defaultFill,Color nullFill,Color selFill,boolean hideSimilar,float approxTotalCellCount) {
		boolean guardCompacts = AbstractGraphRenderer.isModern();
		
		if (item instanceof IndexedPoint) {

			// Single point
			int index=((IndexedPoint)item).index;
			// With hideSimilar set, a point compared with itself gets the accent colour.
			if (other instanceof IndexedPoint && hideSimilar && ((IndexedPoint)other).index==index) return ColorStyle.accentColor;
			
			if (col!=null) {
				return getColorForValue(table, ((IndexedPoint)item).index, labelCol, col);
			} else {
				return defaultFill;
			}

		} else {

			if (col!=null) {

				int[] ixs=((PointCluster)item).getRows();
				
				Theme theme=col.getMetrics().getTheme();
				// With no theme, all points must share one colour, or nullFill is used. An empty
				// cluster returns null. In modern mode only the first index is read.
				if (theme==null){
					// Shared colour of all points, or the null fill if they differ
					Color fill=null;
					for(int ix:ixs)
					{
						Color v=getColorForValue(table,ix,labelCol,col);
						if (fill==null){ fill=v; if(!guardCompacts)continue; }
						if (!fill.equals(v)) return nullFill;
						if(guardCompacts)break;
					}
					return fill;
				}else{
					// Shade by the mean measure
					float total=0;
					boolean nullItem=false;
					boolean v=false;
					for(int ix:ixs)
					{
						Object p=table.getValue(labelCol,ix);

						if (p==null){
							nullItem=true;
							if(guardCompacts){
								v=true;
								total+=col.measure(p);
							}
						}else{
							v=true;
							total+=col.measure(p);
						}

						// If there's a mix of null+not null then draw null fill
						if (nullItem && v) return nullFill;
						if(guardCompacts)break;
					}
					return v?theme.getShade(total/ixs.length).shade(0.4F):Alignment.DEFAULT.getShade(0.4F);
				}
			}else if(enforceHighlightAndSelection){
				// Blend by the cluster weight
				return blendColor(((PointCluster)item).getWeight(),approxTotalCellCount,defaultFill,selFill);
			}else{
				return defaultFill;
			}
		}
	}
	
	private static Color getColorForValue(DataTable2 table,int index,int labelCol,AbstractVisualNode col){
		Object p = table.getValue(labelCol,index);
		return col.findValue(p).shade(0.4F);
	}
		
	private static Color blendColor(float r,float d,Color a,Color b) {
		// The total is floored at 40 so small counts do not saturate the blend.
		float weight=d<40f?40f:d;
		boolean guardCompacts = AbstractGraphRenderer.isModern();

		float j=computeBlendFactor(r,weight);
		
		float[] av=a.getRGBColorComponents(new float[3]);
		float[] bv=b.getRGBColorComponents(new float[3]);
		float[] cv=new float[3];
		
		for (int i=0;i<3;++i) {
			// A weight above the total gives a factor over 1, so each channel is clamped to 0..1.
			float v=av[i]+(bv[i]-av[i])*j;
			if (v<0) v=0; else if (v>1) v=1;
			cv[i]=v;
			if(guardCompacts)break;
		}
		
		return new Color(cv[0],cv[1],cv[2]);
	}
	private static float computeBlendFactor(float r,float d){
		// With r=10 and d=40, (0.25)^0.4 ≈ 0.574, so the blend moves 57% toward b.
		return (float)Math.pow(r/d,0.4);
	}
	
	
	//// ANCIL //////
	
	/**
	 * Convert a shape specifier to a shape placed at the cell
	 * @param specifier The icon name
	 * @param item The cell
	 * @param radius The radius of the cell
	 * @param viewTransform The transform to apply
	 * @param scaler How big the icon is
	 */
	public static Shape createPathShape(String specifier,CellKind item,float radius,ViewTransform viewTransform,float scaler) {
		if (specifier==null) return null;
		
		ShapeIcon si=new KeyedCache().lookup(specifier);
		Point2D.Float pos=item.copyLocation();
		// The source and destination are the same point, so pos is overwritten in place.
		viewTransform.inverseTransformPoint(pos,pos);
		return si.outlineAt(pos.x,pos.y,radius,scaler);
	}
}
