/*
 * Each equality, hash and copy step runs Shape's version first and then covers the line kind and
 * the two displacements. Displacements are compared by the bits from Double.doubleToLongBits, so
 * NaN matches NaN while 0.0 and -0.0 differ, as with Double.equals.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * Line shape given by a kind and a displacement (dx, dy). Equality and hashing build on the
 * Shape result.
 */
@TypeInfo(group = "DataManagerApi", value = "LineShape")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class LineShape extends Shape {

	/**
	 * Line shape kind
	 */
	public ShapeType shapeType = ShapeType.THIN_ARROW;

	/**
	 * Horizontal line displacement
	 */
	public double dx;

	/**
	 * Vertical line displacement
	 */
	public double dy;

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		// When Shape's fields differ it returns before the cast below, so the subclass checks run
		// only after Shape has accepted the argument.
		if (super.isEqualToNested(anotherObject, filter) == false) {
			return false;
		}
		final LineShape _another = (LineShape) anotherObject;
		if (this.shapeType != _another.shapeType) {
			return false;
		}
		// Bit comparison keeps equality consistent with hashCode; plain == would call NaN unequal
		// to itself and 0.0 equal to -0.0.
		if (Double.doubleToLongBits(this.dx) != Double.doubleToLongBits(_another.dx)) {
			return false;
		}
		if (Double.doubleToLongBits(this.dy) != Double.doubleToLongBits(_another.dy)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		if (super.isEqualTo(anotherObject) == false) {
			return false;
		}
		final LineShape _another = (LineShape) anotherObject;
		if (this.shapeType != _another.shapeType) {
			return false;
		}
		if (Double.doubleToLongBits(this.dx) != Double.doubleToLongBits(_another.dx)) {
			return false;
		}
		if (Double.doubleToLongBits(this.dy) != Double.doubleToLongBits(_another.dy)) {
			return false;
		}
		return true;
	}

	/**
	 * Starts from Shape's hash, then folds each double's 64 bits to 32; for dy = -0.0 the bits
	 * 0x8000000000000000 fold to 0x80000000, Integer.MIN_VALUE, while 0.0 folds to 0.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		result = (31 * result) + ((this.shapeType == null) ? 0 : this.shapeType.ordinal());
		long temp;
		temp = Double.doubleToLongBits(this.dx);
		result = (31 * result) + ((int) (temp ^ (temp >>> 32)));
		temp = Double.doubleToLongBits(this.dy);
		result = (31 * result) + ((int) (temp ^ (temp >>> 32)));
		return result;
	}

	/**
	 * Shape's fields are copied first, then the kind and both displacements by value.
	 */
	@MethodAnnotation
	protected void copyFields(LineShape source) {
		super.copyFields(source);
		this.shapeType = source.shapeType;
		this.dx = source.dx;
		this.dy = source.dy;
		return;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LineShape(this, null);
	}

	/**
	 * Copy constructor
	 */
	public LineShape(LineShape source, ArgumentHolder marker) {
		// Shape's copy constructor runs first with a null marker, then the three own fields are
		// assigned.
		super(source, null);
		this.shapeType = source.shapeType;
		this.dx = source.dx;
		this.dy = source.dy;
		return;
	}

	/**
	 * Gives a THIN_ARROW line with zero displacement on both axes.
	 */
	public LineShape() {
		// Default constructor
		return;
	}

}
