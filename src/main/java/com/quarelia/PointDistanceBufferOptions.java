/*
 * Holds the settings for a distance buffer drawn around points: two flags, a segment count and six
 * nested binding-option beans, all kept in public fields. The no-argument constructor gives each
 * nested field a fresh default instance. The copy constructor, copyFields and copy build deep
 * copies by calling each nested type's own copy constructor. Equality is checked field by field in
 * declaration order, and hashCode mixes the same fields in the same order. One isEqualTo overload
 * passes a caller-supplied NullResultPolicy on to BeanUtils3.equalsNested; the other calls each
 * nested bean's isEqualTo directly.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(group="CustomViewInternalApi", value="PointDistanceBufferOptions")
public class PointDistanceBufferOptions extends com.quarelia.bean.restapi.ReflectiveBean  {
	///Fields
	public boolean enabled;
	public boolean selectBufferOnPointClick;
	@com.quarelia.bean.FieldTagThree
	public DistanceBindingOptions distance;
	public int segments;
	@com.quarelia.bean.FieldTagThree
	public ColourBindingOptions colour;
	@com.quarelia.bean.FieldTagThree
	public OpacityBindingOptions opacity;
	@com.quarelia.bean.FieldTagThree
	public SizeBindingOptions lineWidth;
	@com.quarelia.bean.FieldTagThree
	public ColourBindingOptions lineColour;
	@com.quarelia.bean.FieldTagThree
	public OpacityBindingOptions lineOpacity;
	
	/**
	 * Creates new instance of PointDistanceBufferOptions.
	 */
	public PointDistanceBufferOptions() {
		// Defaults are buffer off, buffer selected on point click, and 64 segments; each nested
		// option starts as its own new instance, so two default objects never share one.
		this.enabled = false;
		this.selectBufferOnPointClick = true;
		this.distance = new DistanceBindingOptions();
		this.segments = 64;
		this.colour = new ColourBindingOptions();
		this.opacity = new OpacityBindingOptions();
		this.lineWidth = new SizeBindingOptions();
		this.lineColour = new ColourBindingOptions();
		this.lineOpacity = new OpacityBindingOptions();
	}
	
	/**
	 * Compare two PointDistanceBufferOptions instances for deep equality.
	 * @param obj PointDistanceBufferOptions instance to compare.
	 * @return true if the objects have identical content.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException if obj is another type, and a null obj fails with
		// NullPointerException at the first field read; the policy is only handed to nested
		// comparisons, never used for the flags or segments.
		PointDistanceBufferOptions other = (PointDistanceBufferOptions)obj;
		if (this.enabled!=other.enabled)
		return false;
		if (this.selectBufferOnPointClick!=other.selectBufferOnPointClick)
		return false;
		// The reference test treats the same instance, or two nulls, as equal; after it, exactly
		// one null means unequal, and only two distinct non-null beans reach equalsNested.
		if (this.distance != other.distance) {
			if (this.distance == null || other.distance == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.distance, other.distance, filterForNested))
			return false;
		}
		if (this.segments!=other.segments)
		return false;
		if (this.colour != other.colour) {
			if (this.colour == null || other.colour == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.colour, other.colour, filterForNested))
			return false;
		}
		if (this.opacity != other.opacity) {
			if (this.opacity == null || other.opacity == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.opacity, other.opacity, filterForNested))
			return false;
		}
		if (this.lineWidth != other.lineWidth) {
			if (this.lineWidth == null || other.lineWidth == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.lineWidth, other.lineWidth, filterForNested))
			return false;
		}
		if (this.lineColour != other.lineColour) {
			if (this.lineColour == null || other.lineColour == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.lineColour, other.lineColour, filterForNested))
			return false;
		}
		if (this.lineOpacity != other.lineOpacity) {
			if (this.lineOpacity == null || other.lineOpacity == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.lineOpacity, other.lineOpacity, filterForNested))
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		// Same checks as the policy overload, but nested beans are compared with their own
		// one-argument isEqualTo, so no policy reaches deeper levels.
		PointDistanceBufferOptions other = (PointDistanceBufferOptions)obj;
		if (this.enabled!=other.enabled)
		return false;
		if (this.selectBufferOnPointClick!=other.selectBufferOnPointClick)
		return false;
		if (this.distance != other.distance) {
			if (this.distance == null || other.distance == null)
			return false;
			if (!this.distance.isEqualTo(other.distance))
			return false;
		}
		if (this.segments!=other.segments)
		return false;
		if (this.colour != other.colour) {
			if (this.colour == null || other.colour == null)
			return false;
			if (!this.colour.isEqualTo(other.colour))
			return false;
		}
		if (this.opacity != other.opacity) {
			if (this.opacity == null || other.opacity == null)
			return false;
			if (!this.opacity.isEqualTo(other.opacity))
			return false;
		}
		if (this.lineWidth != other.lineWidth) {
			if (this.lineWidth == null || other.lineWidth == null)
			return false;
			if (!this.lineWidth.isEqualTo(other.lineWidth))
			return false;
		}
		if (this.lineColour != other.lineColour) {
			if (this.lineColour == null || other.lineColour == null)
			return false;
			if (!this.lineColour.isEqualTo(other.lineColour))
			return false;
		}
		if (this.lineOpacity != other.lineOpacity) {
			if (this.lineOpacity == null || other.lineOpacity == null)
			return false;
			if (!this.lineOpacity.isEqualTo(other.lineOpacity))
			return false;
		}
		return true;
	}
	
	/**
	 * Generate a hash code value representing object content.
	 * @return hash code value for this object
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// The fold starts at 1 and multiplies by 31 per field in declaration order, with int
		// overflow wrapping silently. Example: enabled false gives 1*31+1237 = 1268, then
		// selectBufferOnPointClick true gives 1268*31+1231 = 40539. Reordering these lines changes
		// every hash value.
		int hash=1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hash = hash*31 + ((this.enabled) ? 1231 : 1237);
		hash = hash*31 + ((this.selectBufferOnPointClick) ? 1231 : 1237);
		// A null nested field adds 0, in line with isEqualTo treating two nulls as equal.
		hash = hash*31 + ((this.distance==null) ? 0 : this.distance.hashCode());
		hash = hash*31 + this.segments;
		hash = hash*31 + ((this.colour==null) ? 0 : this.colour.hashCode());
		hash = hash*31 + ((this.opacity==null) ? 0 : this.opacity.hashCode());
		hash = hash*31 + ((this.lineWidth==null) ? 0 : this.lineWidth.hashCode());
		hash = hash*31 + ((this.lineColour==null) ? 0 : this.lineColour.hashCode());
		hash = hash*31 + ((this.lineOpacity==null) ? 0 : this.lineOpacity.hashCode());
		return hash;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param copyFrom object to copy
	 */
	public PointDistanceBufferOptions(PointDistanceBufferOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// The marker argument is never read and only selects this constructor's signature;
		// copyFrom must be non-null, and primitives are copied by value.
		this.enabled = (copyFrom.enabled);
		this.selectBufferOnPointClick = (copyFrom.selectBufferOnPointClick);
		// Each nested bean is rebuilt through its own copy constructor, so later edits to the
		// copy's nested options don't reach copyFrom; a null stays null rather than getting a
		// default.
		this.distance = (copyFrom.distance==null) ? null : new DistanceBindingOptions(copyFrom.distance, null);
		this.segments = (copyFrom.segments);
		this.colour = (copyFrom.colour==null) ? null : new ColourBindingOptions(copyFrom.colour, null);
		this.opacity = (copyFrom.opacity==null) ? null : new OpacityBindingOptions(copyFrom.opacity, null);
		this.lineWidth = (copyFrom.lineWidth==null) ? null : new SizeBindingOptions(copyFrom.lineWidth, null);
		this.lineColour = (copyFrom.lineColour==null) ? null : new ColourBindingOptions(copyFrom.lineColour, null);
		this.lineOpacity = (copyFrom.lineOpacity==null) ? null : new OpacityBindingOptions(copyFrom.lineOpacity, null);
	}
	

	/**
	 * Copies the field values of another instance into this one.
	 * 
	 * @param copyFrom object to copy
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(PointDistanceBufferOptions copyFrom) {
		
		// Overwrites every field of this object; the nested instances it held are replaced rather
		// than edited, so other holders of those old instances keep their values.
		this.enabled = (copyFrom.enabled);
		
		this.selectBufferOnPointClick = (copyFrom.selectBufferOnPointClick);
		
		this.distance = (copyFrom.distance==null) ? null : new DistanceBindingOptions(copyFrom.distance, null);
		
		this.segments = (copyFrom.segments);
		
		this.colour = (copyFrom.colour==null) ? null : new ColourBindingOptions(copyFrom.colour, null);
		
		this.opacity = (copyFrom.opacity==null) ? null : new OpacityBindingOptions(copyFrom.opacity, null);
		
		this.lineWidth = (copyFrom.lineWidth==null) ? null : new SizeBindingOptions(copyFrom.lineWidth, null);
		
		this.lineColour = (copyFrom.lineColour==null) ? null : new ColourBindingOptions(copyFrom.lineColour, null);
		
		this.lineOpacity = (copyFrom.lineOpacity==null) ? null : new OpacityBindingOptions(copyFrom.lineOpacity, null);
		
	}
	
	
	/**
	 * Create a copy of this object.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Passing null as the marker selects the copy constructor, which gives a deep copy typed
		// as Bean.
		return new PointDistanceBufferOptions(this, null);
	}

}
