/*
 * Holds the single argument of the add_shape tool, a CanvasAnnotation, and gives it value
 * equality, hashing and copying. Both equality methods cast their argument, compare the shape
 * references first and only then run a nested comparison. The copy constructor, copyFieldsFrom and
 * copy all build a fresh CanvasAnnotation rather than sharing the source's one.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Add a decorative shape (note, section rectangle, label, arrow, line or speech bubble) to the workflow canvas. Shapes are purely visual - they document/organize the workflow and never affect execution. Coordinates are virtual canvas coordinates; omit them to let the server place it.")
public class AddShape
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "add_shape";

	@ApiNameAnnotation("The shape to add.")
	@FieldTagThree
	public CanvasAnnotation shape;

	public AddShape() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		AddShape other = (AddShape)obj;
		// A null shape equals only another null shape; otherwise the filter policy is handed to
		// BeanUtils3.equalsValue for the nested comparison, unlike isEqual below, which calls the
		// shape's own isEqual.
		if(!((this.shape == other.shape) || (this.shape != null && other.shape != null && BeanUtils3.equalsValue(this.shape, other.shape, filterForNested)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		AddShape other = (AddShape)obj;
		if(!((this.shape == other.shape) || (this.shape != null && other.shape != null && this.shape.isEqual((Bean)other.shape)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With a null shape the result is 1 * 31 + 0 = 31.
		result = result * 31 + (this.shape == null ? 0 : this.shape.hashCode());
		return result;
	}

	public AddShape(AddShape copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Builds a separate CanvasAnnotation through its copy constructor instead of sharing the
		// reference; a null shape stays null.
		this.shape = copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AddShape copyFrom) {
		super.assignFrom(copyFrom);
		this.shape = copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null);
	}

	@Override @MethodAnnotation
	public Bean copy() {
		return new AddShape(this, null);
	}
}
