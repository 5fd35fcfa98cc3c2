/*
 * Holds the edge styling options (a colour, a thickness and their option aggregates, plus label
 * options) and acts as a node filter over them. visitNode asks each non-null aggregate in turn and
 * stops at the first that rejects the node. isEqualTo, isEqualToNested and hashCode all go over
 * the same five fields, so two styles that compare equal give the same hash.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FilterBase;
import com.quarelia.NodeContext;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;

@TypeInfo("NWEdgeOps")
public class EdgeStyle extends FilterBase<EdgeStyle> {

	/**
	 * Both defaults are read from StandardViewPanel3 once, when this class is initialised, so
	 * later changes there do not reach styles already built.
	 */
	public static final Color DEFAULT_COLOUR = StandardViewPanel3.defaultColours.getDefault();
	public static final int DEFAULT_THICKNESS = StandardViewPanel3.defaultThickness.getDefault().intValue();


	public Color colour = DEFAULT_COLOUR;
	public FieldAggregate colourOptions;

	public int thickness = DEFAULT_THICKNESS;
	public FieldAggregate thicknessOptions;


	public FieldAggregate[] labelOptions;

	@Override
	public boolean visitNode(DataTable2 dt,final NodeContext nodeContext) {
		final boolean checkAll = Toggles.isOn();

		// A null aggregate places no constraint; the node passes unless a non-null one rejects it.
		if (colourOptions != null) {
			if (!colourOptions.visitNode(dt,nodeContext)) {
				return false;
			}
		}
		if (thicknessOptions != null) {
			if (!thicknessOptions.visitNode(dt,nodeContext)) {
				return false;
			}
		}
		
		// An empty label array passes the node, because the loop never runs.
		if (labelOptions != null) {
			for (FieldAggregate labelOption : labelOptions) {
				if (!labelOption.visitNode(dt,nodeContext)) {
					return false;
				}
				// only the first label option is checked unless the toggle is on
				if (!checkAll) {
					break;
				}
			}
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is not an EdgeStyle.
		final EdgeStyle that = (EdgeStyle) obj;
		// The colours must share the same runtime class as well as be equal, so a Color subclass
		// never matches a plain Color of the same value.
		if (this.colour != that.colour && (this.colour == null || that.colour == null
				|| this.colour.getClass() != that.colour.getClass()
				|| !this.colour.equals(that.colour))) {
			return false;
		}
		// Unlike isEqualTo, the nested form compares every aggregate with deepEqualsNested and
		// passes the policy on to it.
		if (this.colourOptions != that.colourOptions && (this.colourOptions == null || that.colourOptions == null
				|| !BeanUtils3.deepEqualsNested(this.colourOptions, that.colourOptions, filterForNested))) {
			return false;
		}
		if (this.thickness != that.thickness) {
			return false;
		}
		if (this.thicknessOptions != that.thicknessOptions && (this.thicknessOptions == null || that.thicknessOptions == null
				|| !BeanUtils3.deepEqualsNested(this.thicknessOptions, that.thicknessOptions, filterForNested))) {
			return false;
		}
		if (this.labelOptions != that.labelOptions && (this.labelOptions == null || that.labelOptions == null
				|| !BeanUtils3.deepEqualsNested(this.labelOptions, that.labelOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final EdgeStyle that = (EdgeStyle) obj;
		if (this.colour != that.colour && (this.colour == null || that.colour == null
				|| this.colour.getClass() != that.colour.getClass()
				|| !this.colour.equals(that.colour))) {
			return false;
		}
		if (this.colourOptions != that.colourOptions && (this.colourOptions == null || that.colourOptions == null
				|| !this.colourOptions.isEqualTo(that.colourOptions))) {
			return false;
		}
		if (this.thickness != that.thickness) {
			return false;
		}
		if (this.thicknessOptions != that.thicknessOptions && (this.thicknessOptions == null || that.thicknessOptions == null
				|| !this.thicknessOptions.isEqualTo(that.thicknessOptions))) {
			return false;
		}
		if (this.labelOptions != that.labelOptions && (this.labelOptions == null || that.labelOptions == null
				|| !BeanUtils3.deepEquals(this.labelOptions, that.labelOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Standard 31-multiplier hash; with all references null and thickness 0 it is 31 to the
		// fifth power, 28629151.
		int hash = 1;
		hash = hash * 31 + ((colour == null)?0:colour.hashCode());
		hash = hash * 31 + ((colourOptions == null)?0:colourOptions.hashCode());
		hash = hash * 31 + thickness;
		hash = hash * 31 + ((thicknessOptions == null)?0:thicknessOptions.hashCode());
		hash = hash * 31 + ((labelOptions == null)?0:BeanUtils3.deepHashCode(labelOptions));
		return hash;
	}
}
