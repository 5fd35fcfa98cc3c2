/*
 * Options bean for radar charts covering spoke colouring, style, thickness and transparency, range
 * labels on spokes, padding at the centre and how nulls are treated. Thickness and transparency
 * are nullable Float fields, so an unset value can be told apart from an explicit one, and their
 * getters substitute the defaults 1 and 0.6. Both isEqualTo overloads compare the same eight
 * fields, with the NullResultPolicy unused, and hashCode mixes those same eight fields, so equal
 * instances hash alike.
 */
package com.quarelia.standardviews;

import com.quarelia.OptionsBean;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.ViewRoot;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("RadarOptions")
public class RadarOptions extends OptionsBean<RadarOptions>
{

	public RadarOptions()
	{
		if (Bean.getMarkers() == null)
			SpokeStyle.setMarker("");
	}
	
	/**
	 * Accepts every node and changes nothing, so no context is needed to prepare these options.
	 */
	@Override public boolean visitNode( final ViewContext context, final ViewRoot rootNode )
	{
		return true;
	}

	// SPOKES
	
	public boolean colourSpokes=false;

	public SpokeStyle spokesStyle;

	public static final float DEFAULT_THICKNESS = 1f;
	/**
	 * Null means DEFAULT_THICKNESS applies; read the effective value through getSpokesThickness.
	 */
	public Float spokesThickness=null;
	
	public float getSpokesThickness() {
		// Auto-unboxing happens only on the non-null branch, so a null field never throws here.
		return spokesThickness == null ? DEFAULT_THICKNESS : spokesThickness;
	}
	
	public static final float DEFAULT_TRANSPARENCY = .6f;
	/**
	 * Null means DEFAULT_TRANSPARENCY applies; read the effective value through
	 * getSpokesTransparency.
	 */
	public Float spokesTransparency=null;
	
    public float getSpokesTransparency() {
		return spokesTransparency == null ? DEFAULT_TRANSPARENCY : spokesTransparency;
	}

    public boolean showRangeLabelOnSpokes=true;

    public boolean showDataRangeLabelOnSpokes=false;

    public boolean padSpokesAtCenter=true;

    public boolean treatNullsAsZero=true;
    
    
    @MethodAnnotation
	@Override public int hashCode()
	{
		final String marker = SpokeStyle.getMarker();
		final int prime = 31;
		int result = 1;
		// Each boolean adds 1231 or 1237, the same constants Boolean.hashCode uses.
		result = prime * result + (colourSpokes ? 1231 : 1237);
		result = prime * result + ((spokesStyle == null) ? 0 : spokesStyle.ordinal() );
		// Float.hashCode and Float.equals both work on the bit pattern, so 0.0f and -0.0f differ
		// in hashing and in isEqualTo alike, which keeps the two consistent.
		result = prime * result + ((spokesThickness == null) ? 0 : spokesThickness.hashCode());
		result = prime * result + ((spokesTransparency == null) ? 0 : spokesTransparency.hashCode());
		result = prime * result + (showRangeLabelOnSpokes?1231:1237);
		result = prime * result + (showDataRangeLabelOnSpokes?1231:1237);
		result = prime * result + (padSpokesAtCenter?1231:1237);
		result = prime * result + (treatNullsAsZero?1231:1237);
		if (marker != null)
			Bean.setMarkers(new String[2]);
		return result;
	}


	@MethodAnnotation
	@Override public boolean isEqualTo( Bean obj, NullResultPolicy filterForNested )
	{
		RadarOptions other = (RadarOptions) obj;
		if (colourSpokes != other.colourSpokes)
			return false;
		if (spokesStyle != other.spokesStyle)
			return false;
		// Thickness matches when both values are the same reference, including both null, or are
		// non-null and Float.equals holds; an unset value never equals an explicit 1f, even though
		// getSpokesThickness returns 1 for both.
		if (spokesThickness != other.spokesThickness && (spokesThickness == null || other.spokesThickness == null || !spokesThickness.equals( other.spokesThickness )))
			return false;
		if (spokesTransparency != other.spokesTransparency && (spokesTransparency == null || other.spokesTransparency == null || !spokesTransparency.equals( other.spokesTransparency )))
			return false;
		if (showRangeLabelOnSpokes != other.showRangeLabelOnSpokes)
			return false;
		if (showDataRangeLabelOnSpokes != other.showDataRangeLabelOnSpokes)
			return false;
		if (padSpokesAtCenter != other.padSpokesAtCenter)
			return false;
		if (treatNullsAsZero != other.treatNullsAsZero)
			return false;
		return true;
	}
	


	@MethodAnnotation
	@Override public boolean isEqualTo(Bean obj)
	{
		RadarOptions other = (RadarOptions) obj;
		if (colourSpokes != other.colourSpokes)
			return false;
		if (spokesStyle != other.spokesStyle)
			return false;
		if (spokesThickness != other.spokesThickness && (spokesThickness == null || other.spokesThickness == null || !spokesThickness.equals( other.spokesThickness )))
			return false;
		if (spokesTransparency != other.spokesTransparency && (spokesTransparency == null || other.spokesTransparency == null || !spokesTransparency.equals( other.spokesTransparency )))
			return false;
		if (showRangeLabelOnSpokes != other.showRangeLabelOnSpokes)
			return false;
		if (showDataRangeLabelOnSpokes != other.showDataRangeLabelOnSpokes)
			return false;
		if (padSpokesAtCenter != other.padSpokesAtCenter)
			return false;
		if (treatNullsAsZero != other.treatNullsAsZero)
			return false;
		return true;
	}
	
}
