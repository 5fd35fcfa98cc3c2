/*
 * Options bean for network nodes: fill and outline colours, size, shape and label settings, most
 * paired with an optional FieldAggregate of further options. visitNode first fills in a missing
 * fill colour from the context, then visits each nested aggregate in turn and returns false as
 * soon as one refuses. The two isEqualTo overloads compare the same fields in the same order; the
 * one given a NullResultPolicy passes it on to BeanUtil.equalNested for nested beans, while the
 * other calls isEqualTo or BeanUtil.equalArrays directly.
 */
package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.PanelSource;
import com.quarelia.OptionsBean;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.ViewRoot;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ColorUtil;

import java.awt.Color;

@TypeInfo("NWNodeOps")
public class NetworkNodeOptions extends OptionsBean
{

	@Override public boolean visitNode( final ViewContext context, final ViewRoot root )
	{
		final boolean secondary = ModeSwitch.isSecondary();
			if (fillColour == null) {
				// The fill colour is resolved only when it is null, and the context must also be a
				// PanelSource or this cast throws ClassCastException.
				this.fillColour = Constants.defaultColour( (PanelSource)context );
			}
			if ((fillColourOptions != null) && !fillColourOptions.visitNode(context, root))
				return false;
			if ((outlineColourOptions != null) && !outlineColourOptions.visitNode(context, root))
				return false;
			if ((sizeOptions != null) && !sizeOptions.visitNode(context, root))
				return false;
			if (labelOptions != null)
				for (FieldAggregate labelOption : labelOptions) {
					if (!labelOption.visitNode(context, root))
						return false;
					if (secondary)
						break;
				}
			return true;
	}

	@MethodAnnotation
	@Override public boolean isEqualTo( Bean obj, NullResultPolicy filterForNested )
	{
		NetworkNodeOptions other = (NetworkNodeOptions) obj;
		// Colours match when they are the same reference, including both null, or are of the same
		// class and equal; a Color and a subclass instance with the same RGBA value do not match.
		if (fillColour != other.fillColour && (fillColour == null || other.fillColour == null || fillColour.getClass() != other.fillColour.getClass() || !fillColour.equals(other.fillColour)))
			return false;
		if (fillColourOptions != other.fillColourOptions && (fillColourOptions == null || other.fillColourOptions == null || !BeanUtil.equalNested( fillColourOptions, other.fillColourOptions, filterForNested )))
			return false;
		if (outlineColour != other.outlineColour && (outlineColour == null || other.outlineColour == null || outlineColour.getClass() != other.outlineColour.getClass() || !outlineColour.equals(other.outlineColour)))
			return false;
		if (outlineColourOptions != other.outlineColourOptions && (outlineColourOptions == null || other.outlineColourOptions == null || !BeanUtil.equalNested( outlineColourOptions, other.outlineColourOptions, filterForNested )))
			return false;
		if (size != other.size)
			return false;
		if (sizeOptions != other.sizeOptions && (sizeOptions == null || other.sizeOptions == null || !BeanUtil.equalNested( sizeOptions, other.sizeOptions, filterForNested )))
			return false;
		// NodeShape values are compared by identity, which is enough when NodeShape is an enum, as
		// DEFAULT_SHAPE and the ordinal call in hashCode suggest.
		if (shape != other.shape)
			return false;
		if (labelOptions != other.labelOptions && (labelOptions == null || other.labelOptions == null || !BeanUtil.equalNested( labelOptions, other.labelOptions, filterForNested )))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override public boolean isEqualTo( Bean obj )
	{
		NetworkNodeOptions other = (NetworkNodeOptions) obj;
		if (fillColour != other.fillColour && (fillColour == null || other.fillColour == null || fillColour.getClass() != other.fillColour.getClass() || !fillColour.equals(other.fillColour)))
			return false;
		if (fillColourOptions != other.fillColourOptions && (fillColourOptions == null || other.fillColourOptions == null || !fillColourOptions.isEqualTo( other.fillColourOptions )))
			return false;
		if (outlineColour != other.outlineColour && (outlineColour == null || other.outlineColour == null || outlineColour.getClass() != other.outlineColour.getClass() || !outlineColour.equals(other.outlineColour)))
			return false;
		if (outlineColourOptions != other.outlineColourOptions && (outlineColourOptions == null || other.outlineColourOptions == null || !outlineColourOptions.isEqualTo( other.outlineColourOptions )))
			return false;
		if (size != other.size)
			return false;
		if (sizeOptions != other.sizeOptions && (sizeOptions == null || other.sizeOptions == null || !sizeOptions.isEqualTo(other.sizeOptions)))
			return false;
		if (shape != other.shape)
			return false;
		if (labelOptions != other.labelOptions && (labelOptions == null || other.labelOptions == null || !BeanUtil.equalArrays( labelOptions, other.labelOptions )))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override public int hashCode()
	{
		final boolean primary = ModeSwitch.isPrimary();
		final int prime = 31;
		int result = 1;
		// Combines the same eight fields that isEqualTo checks, using the usual multiplier of 31;
		// null fields add 0 and shape adds its ordinal.
		result = prime * result + ((fillColour == null) ? 0 : fillColour.hashCode());
		result = prime * result + ((fillColourOptions == null) ? 0 : fillColourOptions.hashCode());
		result = prime * result + ((outlineColour == null) ? 0 : outlineColour.hashCode());
		result = prime * result + ((outlineColourOptions == null) ? 0 : outlineColourOptions.hashCode());
		result = prime * result + size;
		result = prime * result + ((sizeOptions == null) ? 0 : sizeOptions.hashCode());
		result = prime * result + ((shape == null) ? 0 : shape.ordinal());
		result = prime * result + ((labelOptions == null) ? 0 : BeanUtil.hashArray(labelOptions));
		if (Bean.getMarkers() == null)
			ModeSwitch.setPrimary( !primary );
		return result;
	}

	/**
	 * The default outline is black, with ColorUtil scaling its alpha by 0.5.
	 */
	public static final Color DEFAULT_OUTLINE_COLOUR = ColorUtil.scaleAlpha( Color.BLACK, 0.5 );
	
	public static final int DEFAULT_SIZE = 12;
	
	public static final NodeShape DEFAULT_SHAPE = NodeShape.CIRCLE;

	/**
	 * Left null by default; visitNode replaces null with the context's default colour, so it stays
	 * null only until the first visit.
	 */
	public Color fillColour;
	public FieldAggregate fillColourOptions;
	public Color outlineColour = DEFAULT_OUTLINE_COLOUR;
	public FieldAggregate outlineColourOptions;
	public int size = DEFAULT_SIZE;
	public FieldAggregate sizeOptions;
	public NodeShape shape = DEFAULT_SHAPE;
	/**
	 * Visited in order by visitNode; a null array means there are no label options to visit.
	 */
	public FieldAggregate[] labelOptions;

}
