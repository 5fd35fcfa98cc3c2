/*
 * Holds one canvas shape's data as a bean: its kind, text, color, group, anchor point, size, end
 * point, arrowhead flag and speech-bubble tail point. The equality, hash and copy methods each
 * delegate to StatusBean first and then handle the thirteen fields in the same fixed order.
 * equalsNested and equalsBean compare the fields identically and differ only in which superclass
 * check runs first. hashCode folds the same fields with a multiplier of 31, and the copy
 * constructor and copyFieldsFrom assign every field, with copy() going through the constructor. A
 * field added to the class has to be added to all five of these methods to keep equality, hashing
 * and copying in step.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

@BeanOptions(
	naming=Visibility.INCLUDE,
	deserialization=Visibility.EXCLUDE,
	serialization=Visibility.EXCLUDE)
@ApiNameAnnotation("A decorative canvas annotation (note, section rectangle, label, arrow, line or speech bubble). Does not affect execution - it documents/organizes the workflow.")
public class CanvasAnnotation extends StatusBean {

	/**
	 * The type is an enum (hashCode reads its ordinal), so the equality methods compare it with ==
	 * and copies share the same constant.
	 */
	@Provenance
	@FieldTagThree
	@ApiNameAnnotation("The kind of shape. The other properties available depend on this.")
	public ShapeType type;
	@ApiNameAnnotation("The text shown on/in the shape (the note text, section title, label, or arrow caption). Null for none.")
	public String text;
	@ApiNameAnnotation("Optional CSS color for the shape (e.g. `#fff8c4` or `rgba(255,248,196,1)`). Null for the default color.")
	public String color;
	@ApiNameAnnotation("Optional name of a block group this shape belongs to (see group_blocks). Null if it is not part of a group.")
	public String group;
	/**
	 * Boxed Double, so null can mean "not set" apart from 0.0. The equality methods fall back to
	 * Double.equals, which treats NaN as equal to NaN and 0.0 as unequal to -0.0.
	 */
	@ApiNameAnnotation("Optional x (left) canvas coordinate of the shape's anchor point. Null lets the server place it.")
	public Double x;
	@ApiNameAnnotation("Optional y (top) canvas coordinate of the shape's anchor point. Null lets the server place it.")
	public Double y;
	/**
	 * The appliesTo lists are metadata only. A width set on an arrow is still stored here and
	 * still takes part in equality and hashing.
	 */
	@FieldDescription(appliesTo={"rectangle","note","ellipse","text","bubble"}, description="Optional width in canvas units. Null for a default size.")
	public Double width;
	@FieldDescription(appliesTo={"rectangle","note","ellipse","text","bubble"}, description="Optional height in canvas units. Null for a default size.")
	public Double height;
	@FieldDescription(appliesTo={"arrow","line"}, description="x coordinate of the tip/end the arrow or line points to. Null for a default length.")
	public Double endX;
	@FieldDescription(appliesTo={"arrow","line"}, description="y coordinate of the tip/end the arrow or line points to. Null for a default length.")
	public Double endY;
	@FieldDescription(appliesTo="line", description="True to draw a small arrowhead on the line's end. Null/false for a plain line.")
	public Boolean arrowhead;
	@FieldDescription(appliesTo="bubble", description="x coordinate the speech-bubble tail points at. Null for a default tail.")
	public Double pointsAtX;
	@FieldDescription(appliesTo="bubble", description="y coordinate the speech-bubble tail points at. Null for a default tail.")
	public Double pointsAtY;

	/**
	 * Leaves every field null.
	 */
	public CanvasAnnotation() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast below runs only after the superclass check passes, and it needs obj to be a
		// CanvasAnnotation or a subclass.
		if (!super.equalsNested(obj, filterForNested))
			return false;
		CanvasAnnotation other = (CanvasAnnotation) obj;
		// Enum constants are singletons, so reference comparison is exact. A null on one side only
		// also fails.
		if (this.type != other.type)
			return false;
		// This null-tolerant pattern repeats for every remaining field. The same reference
		// (including both null) passes, exactly one null fails, and otherwise equals decides. For
		// example, text "A" against null returns false, while null against null moves on to color.
		if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text)))
			return false;
		if (this.color != other.color && (this.color == null || other.color == null || !this.color.equals(other.color)))
			return false;
		if (this.group != other.group && (this.group == null || other.group == null || !this.group.equals(other.group)))
			return false;
		if (this.x != other.x && (this.x == null || other.x == null || !this.x.equals(other.x)))
			return false;
		if (this.y != other.y && (this.y == null || other.y == null || !this.y.equals(other.y)))
			return false;
		if (this.width != other.width && (this.width == null || other.width == null || !this.width.equals(other.width)))
			return false;
		if (this.height != other.height && (this.height == null || other.height == null || !this.height.equals(other.height)))
			return false;
		if (this.endX != other.endX && (this.endX == null || other.endX == null || !this.endX.equals(other.endX)))
			return false;
		if (this.endY != other.endY && (this.endY == null || other.endY == null || !this.endY.equals(other.endY)))
			return false;
		// Null and Boolean.FALSE compare unequal, so two plain lines, one with arrowhead null and
		// one with false, are not equal.
		if (this.arrowhead != other.arrowhead && (this.arrowhead == null || other.arrowhead == null || !this.arrowhead.equals(other.arrowhead)))
			return false;
		if (this.pointsAtX != other.pointsAtX && (this.pointsAtX == null || other.pointsAtX == null || !this.pointsAtX.equals(other.pointsAtX)))
			return false;
		if (this.pointsAtY != other.pointsAtY && (this.pointsAtY == null || other.pointsAtY == null || !this.pointsAtY.equals(other.pointsAtY)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		// The field checks below repeat equalsNested's exactly, but they follow StatusBean's
		// equalsBean and no NullResultPolicy is involved.
		if (!super.equalsBean(obj))
			return false;
		CanvasAnnotation other = (CanvasAnnotation) obj;
		if (this.type != other.type)
			return false;
		if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text)))
			return false;
		if (this.color != other.color && (this.color == null || other.color == null || !this.color.equals(other.color)))
			return false;
		if (this.group != other.group && (this.group == null || other.group == null || !this.group.equals(other.group)))
			return false;
		if (this.x != other.x && (this.x == null || other.x == null || !this.x.equals(other.x)))
			return false;
		if (this.y != other.y && (this.y == null || other.y == null || !this.y.equals(other.y)))
			return false;
		if (this.width != other.width && (this.width == null || other.width == null || !this.width.equals(other.width)))
			return false;
		if (this.height != other.height && (this.height == null || other.height == null || !this.height.equals(other.height)))
			return false;
		if (this.endX != other.endX && (this.endX == null || other.endX == null || !this.endX.equals(other.endX)))
			return false;
		if (this.endY != other.endY && (this.endY == null || other.endY == null || !this.endY.equals(other.endY)))
			return false;
		if (this.arrowhead != other.arrowhead && (this.arrowhead == null || other.arrowhead == null || !this.arrowhead.equals(other.arrowhead)))
			return false;
		if (this.pointsAtX != other.pointsAtX && (this.pointsAtX == null || other.pointsAtX == null || !this.pointsAtX.equals(other.pointsAtX)))
			return false;
		if (this.pointsAtY != other.pointsAtY && (this.pointsAtY == null || other.pointsAtY == null || !this.pointsAtY.equals(other.pointsAtY)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] names = ShapeType.getNames();
		int hash = super.hashCode();
		// ordinal() is used rather than Enum.hashCode(), which is identity-based, so the value
		// stays stable across JVM runs as long as ShapeType's constant order is unchanged. A null
		// type adds 0, the same as the first constant, and equality still tells the two apart.
		hash = 31 * hash + (this.type == null ? 0 : this.type.ordinal());
		// Each step is hash = 31 * hash + fieldHash, with int wraparound. With super hash h, type
		// ordinal 2 and text "a" (hash 97), the value after these two steps is 31 * (31h + 2) + 97
		// = 961h + 159.
		hash = 31 * hash + (this.text == null ? 0 : this.text.hashCode());
		hash = 31 * hash + (this.color == null ? 0 : this.color.hashCode());
		hash = 31 * hash + (this.group == null ? 0 : this.group.hashCode());
		hash = 31 * hash + (this.x == null ? 0 : this.x.hashCode());
		hash = 31 * hash + (this.y == null ? 0 : this.y.hashCode());
		hash = 31 * hash + (this.width == null ? 0 : this.width.hashCode());
		hash = 31 * hash + (this.height == null ? 0 : this.height.hashCode());
		hash = 31 * hash + (this.endX == null ? 0 : this.endX.hashCode());
		hash = 31 * hash + (this.endY == null ? 0 : this.endY.hashCode());
		hash = 31 * hash + (this.arrowhead == null ? 0 : this.arrowhead.hashCode());
		hash = 31 * hash + (this.pointsAtX == null ? 0 : this.pointsAtX.hashCode());
		hash = 31 * hash + (this.pointsAtY == null ? 0 : this.pointsAtY.hashCode());
		return hash;
	}

	/**
	 * super(copyFrom, null) copies the StatusBean part first. The field assignments then share
	 * references: the String, Double and Boolean values are immutable and type is an enum
	 * constant, so nothing the copy holds can change underneath the original.
	 */
	public CanvasAnnotation(CanvasAnnotation copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		String[] names = ShapeType.getNames();
		this.type = copyFrom.type;
		this.text = copyFrom.text;
		this.color = copyFrom.color;
		this.group = copyFrom.group;
		this.x = copyFrom.x;
		this.y = copyFrom.y;
		this.width = copyFrom.width;
		this.height = copyFrom.height;
		this.endX = copyFrom.endX;
		this.endY = copyFrom.endY;
		this.arrowhead = copyFrom.arrowhead;
		this.pointsAtX = copyFrom.pointsAtX;
		this.pointsAtY = copyFrom.pointsAtY;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CanvasAnnotation copyFrom) {
		// Overwrites this existing instance in place: StatusBean state through super.copyFrom,
		// then each field in the same order as the constructor.
		super.copyFrom(copyFrom);
		this.type = copyFrom.type;
		this.text = copyFrom.text;
		this.color = copyFrom.color;
		this.group = copyFrom.group;
		this.x = copyFrom.x;
		this.y = copyFrom.y;
		this.width = copyFrom.width;
		this.height = copyFrom.height;
		this.endX = copyFrom.endX;
		this.endY = copyFrom.endY;
		this.arrowhead = copyFrom.arrowhead;
		this.pointsAtX = copyFrom.pointsAtX;
		this.pointsAtY = copyFrom.pointsAtY;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so the result is always a plain CanvasAnnotation,
		// even when a subclass inherits this method without overriding it.
		return new CanvasAnnotation(this, null);
	}
}
