/*
 * Holds a shape's outline kind, width and height on top of the inherited shape state. Equality,
 * hashing and copying each extend the parent's version with these three fields. Comparison asks
 * the parent first, so a mismatch in inherited state returns false before any local field is read.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="DataManagerApi", value="BoundedShape")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
public class BoundedShape extends Shape {

	public Labels shapeType = Labels.RECTANGLE;
	public double width;
	public double height;

	public BoundedShape() {
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		BoundedShape other = (BoundedShape) obj;
		if (shapeType != other.shapeType) {
			return false;
		}
		// Comparing raw bit patterns makes NaN equal to NaN and treats 0.0 and -0.0 as different,
		// which keeps equality consistent with the hash below.
		if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width)) {
			return false;
		}
		if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height)) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		BoundedShape other = (BoundedShape) obj;
		if (shapeType != other.shapeType) {
			return false;
		}
		if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width)) {
			return false;
		}
		if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height)) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		int result = super.hashCode() * 31;
		// A null shape type hashes to 0; otherwise its ordinal is used, so reordering the enum
		// constants changes hash values.
		int shapeHash = shapeType == null ? 0 : shapeType.ordinal();
		long widthBits = Double.doubleToLongBits(width);
		long heightBits = Double.doubleToLongBits(height);
		// Each double is folded into an int by XORing its high and low 32 bits; for example, 1.0
		// has bits 0x3FF0000000000000, which fold to 0x3FF00000.
		return ((result + shapeHash) * 31 + (int) (widthBits ^ widthBits >>> 32)) * 31
				+ (int) (heightBits ^ heightBits >>> 32);
	}

	public BoundedShape(BoundedShape copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		shapeType = copyFrom.shapeType;
		width = copyFrom.width;
		height = copyFrom.height;
	}

	@GeneratedMember
	protected void copyFieldsFrom(BoundedShape copyFrom) {
		super.copyFieldsFrom(copyFrom);
		shapeType = copyFrom.shapeType;
		width = copyFrom.width;
		height = copyFrom.height;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new BoundedShape(this, null);
	}

}
