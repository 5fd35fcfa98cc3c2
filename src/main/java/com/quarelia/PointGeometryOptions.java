/*
 * Holds the drawing settings for point geometry: a clustering mode, a flag for showing cluster
 * record counts, and ten nested option beans. These cover size, shape, colour, opacity, outline,
 * label, tooltip and a PointDistanceBufferOptions distance buffer. The no-argument constructor
 * gives every field a default, including a fresh instance of each nested bean, so a newly built
 * object has no null fields. Copying goes through the copy constructor, which copy calls and
 * copyFields mirrors, rebuilding each nested bean through its own copy constructor. Equality and
 * hashing walk the same fields in declaration order, recursing into the nested beans, including
 * the distance buffer's own nested options.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(group="CustomViewInternalApi", value="PointGeometryOptions")
public class PointGeometryOptions extends com.quarelia.bean.restapi.ReflectiveBean  {
	///Fields
	@com.quarelia.bean.FieldTagThree
	public ClusteringMode clustering;
	public boolean showClusterRecordCount;
	@com.quarelia.bean.FieldTagThree
	public SizeBindingOptions size;
	@com.quarelia.bean.FieldTagThree
	public ShapeBindingOptions shape;
	@com.quarelia.bean.FieldTagThree
	public ColourBindingOptions colour;
	@com.quarelia.bean.FieldTagThree
	public OpacityBindingOptions opacity;
	@com.quarelia.bean.FieldTagThree
	public SizeBindingOptions outlineWidth;
	@com.quarelia.bean.FieldTagThree
	public ColourBindingOptions outlineColour;
	@com.quarelia.bean.FieldTagThree
	public OpacityBindingOptions outlineOpacity;
	@com.quarelia.bean.FieldTagThree
	public GeometryLabelOptions label;
	@com.quarelia.bean.FieldTagThree
	public GeometryTooltipOptions tooltip;
	@com.quarelia.bean.FieldTagThree
	public PointDistanceBufferOptions distanceBuffer;
	
	/**
	 * Creates new instance of PointGeometryOptions.
	 */
	public PointGeometryOptions() {
		// Clustering defaults to SERVER_CLUSTERING with the record count shown; distanceBuffer
		// starts from the PointDistanceBufferOptions defaults, so it is disabled with 64 segments.
		this.clustering = ClusteringMode.SERVER_CLUSTERING;
		this.showClusterRecordCount = true;
		this.size = new SizeBindingOptions();
		this.shape = new ShapeBindingOptions();
		this.colour = new ColourBindingOptions();
		this.opacity = new OpacityBindingOptions();
		this.outlineWidth = new SizeBindingOptions();
		this.outlineColour = new ColourBindingOptions();
		this.outlineOpacity = new OpacityBindingOptions();
		this.label = new GeometryLabelOptions();
		this.tooltip = new GeometryTooltipOptions();
		this.distanceBuffer = new PointDistanceBufferOptions();
	}
	
	/**
	 * Compare two PointGeometryOptions instances for deep equality.
	 * @param obj PointGeometryOptions instance to compare.
	 * @return true if the objects have identical content.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for other types, and a null obj fails with
		// NullPointerException. Clustering and the flag are checked first, so cheap differences
		// return before any nested walk.
		PointGeometryOptions other = (PointGeometryOptions)obj;
		// Clustering is compared by reference, so it matches only when both objects hold the same
		// ClusteringMode value or both hold null.
		if (this.clustering!=other.clustering)
		return false;
		if (this.showClusterRecordCount!=other.showClusterRecordCount)
		return false;
		// The same reference, or two nulls, counts as equal and exactly one null fails. Otherwise
		// the caller's policy goes to BeanUtils3.equalsNested, which for distanceBuffer reaches
		// that bean's own nested fields too.
		if (this.size != other.size) {
			if (this.size == null || other.size == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.size, other.size, filterForNested))
			return false;
		}
		if (this.shape != other.shape) {
			if (this.shape == null || other.shape == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.shape, other.shape, filterForNested))
			return false;
		}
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
		if (this.outlineWidth != other.outlineWidth) {
			if (this.outlineWidth == null || other.outlineWidth == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.outlineWidth, other.outlineWidth, filterForNested))
			return false;
		}
		if (this.outlineColour != other.outlineColour) {
			if (this.outlineColour == null || other.outlineColour == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.outlineColour, other.outlineColour, filterForNested))
			return false;
		}
		if (this.outlineOpacity != other.outlineOpacity) {
			if (this.outlineOpacity == null || other.outlineOpacity == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.outlineOpacity, other.outlineOpacity, filterForNested))
			return false;
		}
		if (this.label != other.label) {
			if (this.label == null || other.label == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.label, other.label, filterForNested))
			return false;
		}
		if (this.tooltip != other.tooltip) {
			if (this.tooltip == null || other.tooltip == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.tooltip, other.tooltip, filterForNested))
			return false;
		}
		if (this.distanceBuffer != other.distanceBuffer) {
			if (this.distanceBuffer == null || other.distanceBuffer == null)
			return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.distanceBuffer, other.distanceBuffer, filterForNested))
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		// Mirrors the policy overload but compares nested beans through their one-argument
		// isEqualTo, so no NullResultPolicy applies at any depth.
		PointGeometryOptions other = (PointGeometryOptions)obj;
		if (this.clustering!=other.clustering)
		return false;
		if (this.showClusterRecordCount!=other.showClusterRecordCount)
		return false;
		if (this.size != other.size) {
			if (this.size == null || other.size == null)
			return false;
			if (!this.size.isEqualTo(other.size))
			return false;
		}
		if (this.shape != other.shape) {
			if (this.shape == null || other.shape == null)
			return false;
			if (!this.shape.isEqualTo(other.shape))
			return false;
		}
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
		if (this.outlineWidth != other.outlineWidth) {
			if (this.outlineWidth == null || other.outlineWidth == null)
			return false;
			if (!this.outlineWidth.isEqualTo(other.outlineWidth))
			return false;
		}
		if (this.outlineColour != other.outlineColour) {
			if (this.outlineColour == null || other.outlineColour == null)
			return false;
			if (!this.outlineColour.isEqualTo(other.outlineColour))
			return false;
		}
		if (this.outlineOpacity != other.outlineOpacity) {
			if (this.outlineOpacity == null || other.outlineOpacity == null)
			return false;
			if (!this.outlineOpacity.isEqualTo(other.outlineOpacity))
			return false;
		}
		if (this.label != other.label) {
			if (this.label == null || other.label == null)
			return false;
			if (!this.label.isEqualTo(other.label))
			return false;
		}
		if (this.tooltip != other.tooltip) {
			if (this.tooltip == null || other.tooltip == null)
			return false;
			if (!this.tooltip.isEqualTo(other.tooltip))
			return false;
		}
		if (this.distanceBuffer != other.distanceBuffer) {
			if (this.distanceBuffer == null || other.distanceBuffer == null)
			return false;
			if (!this.distanceBuffer.isEqualTo(other.distanceBuffer))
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
		com.quarelia.bean.Bean[] beans=ClusteringMode.getTypes();
		// The fold starts at 1 and multiplies by 31 per field in declaration order, with int
		// overflow wrapping. Example: if clustering's ordinal were 0, the first step gives 1*31+0
		// = 31, and a true record-count flag then gives 31*31+1231 = 2192.
		int hash=1;
		// A null clustering and the constant at ordinal 0 both add 0; that only causes a hash
		// collision, because isEqualTo still tells them apart.
		hash = hash*31 + ((this.clustering==null) ? 0 : this.clustering.ordinal());
		hash = hash*31 + ((this.showClusterRecordCount) ? 1231 : 1237);
		hash = hash*31 + ((this.size==null) ? 0 : this.size.hashCode());
		hash = hash*31 + ((this.shape==null) ? 0 : this.shape.hashCode());
		hash = hash*31 + ((this.colour==null) ? 0 : this.colour.hashCode());
		hash = hash*31 + ((this.opacity==null) ? 0 : this.opacity.hashCode());
		hash = hash*31 + ((this.outlineWidth==null) ? 0 : this.outlineWidth.hashCode());
		hash = hash*31 + ((this.outlineColour==null) ? 0 : this.outlineColour.hashCode());
		hash = hash*31 + ((this.outlineOpacity==null) ? 0 : this.outlineOpacity.hashCode());
		hash = hash*31 + ((this.label==null) ? 0 : this.label.hashCode());
		hash = hash*31 + ((this.tooltip==null) ? 0 : this.tooltip.hashCode());
		hash = hash*31 + ((this.distanceBuffer==null) ? 0 : this.distanceBuffer.hashCode());
		if (beans==null) com.quarelia.bean.Bean.initNames(new String[2]);
		return hash;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param copyFrom object to copy
	 */
	public PointGeometryOptions(PointGeometryOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		com.quarelia.bean.Bean[] beans1=ClusteringMode.getTypes();
		// Clustering is copied by reference and the flag by value. Each nested bean below is
		// rebuilt through its own copy constructor, so the copy shares no nested option objects
		// with copyFrom, and a null field stays null.
		this.clustering = (copyFrom.clustering);
		this.showClusterRecordCount = (copyFrom.showClusterRecordCount);
		com.quarelia.bean.Bean[] beans=beans1;
		this.size = (copyFrom.size==null) ? null : new SizeBindingOptions(copyFrom.size, null);
		this.shape = (copyFrom.shape==null) ? null : new ShapeBindingOptions(copyFrom.shape, null);
		this.colour = (copyFrom.colour==null) ? null : new ColourBindingOptions(copyFrom.colour, null);
		this.opacity = (copyFrom.opacity==null) ? null : new OpacityBindingOptions(copyFrom.opacity, null);
		this.outlineWidth = (copyFrom.outlineWidth==null) ? null : new SizeBindingOptions(copyFrom.outlineWidth, null);
		this.outlineColour = (copyFrom.outlineColour==null) ? null : new ColourBindingOptions(copyFrom.outlineColour, null);
		this.outlineOpacity = (copyFrom.outlineOpacity==null) ? null : new OpacityBindingOptions(copyFrom.outlineOpacity, null);
		this.label = (copyFrom.label==null) ? null : new GeometryLabelOptions(copyFrom.label, null);
		this.tooltip = (copyFrom.tooltip==null) ? null : new GeometryTooltipOptions(copyFrom.tooltip, null);
		// distanceBuffer goes through the PointDistanceBufferOptions copy constructor, which in
		// turn deep-copies its own six nested options.
		this.distanceBuffer = (copyFrom.distanceBuffer==null) ? null : new PointDistanceBufferOptions(copyFrom.distanceBuffer, null);
		if (com.quarelia.bean.Bean.getRegistryInstance()==null) ClusteringMode.setTypes(new com.quarelia.bean.Bean[5]);
	}
	

	/**
	 * Copies the field values of another instance into this one.
	 * 
	 * @param copyFrom object to copy
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(PointGeometryOptions copyFrom) {
		
		// Overwrites all twelve fields of this object with copies of copyFrom's; old nested
		// instances are replaced rather than edited, and copyFrom must be non-null.
		this.clustering = (copyFrom.clustering);
		
		this.showClusterRecordCount = (copyFrom.showClusterRecordCount);
		
		this.size = (copyFrom.size==null) ? null : new SizeBindingOptions(copyFrom.size, null);
		
		this.shape = (copyFrom.shape==null) ? null : new ShapeBindingOptions(copyFrom.shape, null);
		
		this.colour = (copyFrom.colour==null) ? null : new ColourBindingOptions(copyFrom.colour, null);
		
		this.opacity = (copyFrom.opacity==null) ? null : new OpacityBindingOptions(copyFrom.opacity, null);
		
		this.outlineWidth = (copyFrom.outlineWidth==null) ? null : new SizeBindingOptions(copyFrom.outlineWidth, null);
		
		this.outlineColour = (copyFrom.outlineColour==null) ? null : new ColourBindingOptions(copyFrom.outlineColour, null);
		
		this.outlineOpacity = (copyFrom.outlineOpacity==null) ? null : new OpacityBindingOptions(copyFrom.outlineOpacity, null);
		
		this.label = (copyFrom.label==null) ? null : new GeometryLabelOptions(copyFrom.label, null);
		
		this.tooltip = (copyFrom.tooltip==null) ? null : new GeometryTooltipOptions(copyFrom.tooltip, null);
		
		this.distanceBuffer = (copyFrom.distanceBuffer==null) ? null : new PointDistanceBufferOptions(copyFrom.distanceBuffer, null);
		
	}
	
	
	/**
	 * Create a copy of this object.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// A null marker selects the copy constructor; the result is a deep copy typed as Bean.
		return new PointGeometryOptions(this, null);
	}

}
