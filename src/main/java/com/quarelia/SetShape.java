/*
 * Carries the arguments for set_shape: an integer index and a CanvasAnnotation holding the shape
 * fields. The filtered equalsBean compares the shape through BeanCompare.beansEqual with the
 * filter, and the plain variant through the shape's own equalsBean. hashCode folds index and the
 * shape's hashCode with multiplier 31. Both copy paths build a new CanvasAnnotation instead of
 * sharing the source's.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Overlay non-null fields from 'shape' onto the canvas shape at 'index' (as reported by
 * get_workflow). Supplied fields overwrite their counterparts on the existing shape; omitted
 * fields are preserved. The 'type' field discriminates the shape variant; if 'shape'
 * carries a different 'type' than the existing shape at 'index', the existing shape is replaced.
 */
@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Edit the canvas shape at the given index (from get_workflow's shapes). The supplied non-null fields overlay the current shape (same `type`); a different `type` replaces it. Read the shape from get_workflow first so you keep its other values.")
public class SetShape extends AbstractEmptyBean {
	public static final String TOOL_NAME = "set_shape";

	@FieldTagThree
	@ApiNameAnnotation("Integer index of the shape to edit (from get_workflow's shapes[].index).")
	public Integer index;

	@FieldTagThree
	@ApiNameAnnotation("The shape fields to apply.")
	public CanvasAnnotation shape;

	public SetShape() {}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		SetShape other = (SetShape) obj;
		// The != test only short-circuits identical references; boxed Integers with equal values
		// can be separate objects, so the equals call is what decides equality.
		if (index != other.index && (index == null || other.index == null || !index.equals(other.index))) {
			return false;
		}
		// Nested comparison goes through BeanCompare.beansEqual, so filterForNested reaches the
		// shape's own fields.
		if (shape != other.shape && (shape == null || other.shape == null
				|| !BeanCompare.beansEqual(shape, other.shape, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		SetShape other = (SetShape) obj;
		if (index != other.index && (index == null || other.index == null || !index.equals(other.index))) {
			return false;
		}
		// Without a filter, the comparison is delegated to the shape's own equalsBean.
		if (shape != other.shape
				&& (shape == null || other.shape == null || !shape.equalsBean((Bean) other.shape))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// With index 2 and a null shape the result is (1*31+2)*31+0 = 1023.
		return (1 * 31 + (index == null ? 0 : index.hashCode())) * 31 + (shape == null ? 0 : shape.hashCode());
	}

	public SetShape(SetShape copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		index = copyFrom.index;
		// new creates a separate CanvasAnnotation, so changing the copy's shape leaves the
		// source's shape untouched; a null shape stays null.
		shape = copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null);
	}

	@BeanGenerated
	protected void copyFrom(SetShape copyFrom) {
		super.copyFrom(copyFrom);
		index = copyFrom.index;
		shape = copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null);
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		// Passes a null marker, so the returned copy has its own CanvasAnnotation, made by the
		// copy constructor.
		return new SetShape(this, null);
	}
}
