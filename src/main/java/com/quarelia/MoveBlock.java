/*
 * Carries the arguments for the move_block tool: a block name and x and y coordinates, each boxed
 * so it can be absent. Both equalsBean variants compare the three fields with null-aware equals,
 * and hashCode folds them with multiplier 31. The copy constructor and copyFrom assign all three
 * fields directly, so they share only immutable String and Double values.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Reposition block 'block' on the canvas. Coordinates are in virtual canvas units; the
 * canvas auto-scrolls. Position has no effect on execution. If the requested position would
 * put the block on top of another, the block is shifted to the nearest free position. The final
 * position is reported back.
 */
@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Reposition a block on the canvas. Coordinates are virtual canvas coordinates; the canvas auto-scrolls. Use this for tidy-up only \u2014 placement does not affect execution.")
public class MoveBlock extends AbstractEmptyBean {
	public static final String TOOL_NAME = "move_block";

	@FieldTagThree
	@ApiNameAnnotation("Block name.")
	public String block;

	@FieldTagThree
	@ApiNameAnnotation("New x coordinate on the canvas. 20-pixel grid; adjacent-block horizontal spacing is 160 (block 40 + padding 120). Snapped to grid and shifted to nearest free position if the supplied coordinates would overlap another block; final position is reported back.")
	public Double x;

	@FieldTagThree
	@ApiNameAnnotation("New y coordinate on the canvas. Adjacent-block vertical spacing is 120 (block 40 + padding 80). Auto-shifted on overlap same as x.")
	public Double y;

	public MoveBlock() {}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// Throws ClassCastException if obj is not a MoveBlock.
		MoveBlock other = (MoveBlock) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
			return false;
		}
		// Double.equals compares bit patterns, so 0.0 and -0.0 compare unequal while two NaN
		// values compare equal, unlike the primitive == operator.
		if (x != other.x && (x == null || other.x == null || !x.equals(other.x))) {
			return false;
		}
		if (y != other.y && (y == null || other.y == null || !y.equals(other.y))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		// Applies the same three checks as the filtered variant, in the same order.
		MoveBlock other = (MoveBlock) obj;
		if (block != other.block && (block == null || other.block == null || !block.equals(other.block))) {
			return false;
		}
		if (x != other.x && (x == null || other.x == null || !x.equals(other.x))) {
			return false;
		}
		if (y != other.y && (y == null || other.y == null || !y.equals(other.y))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// With all three fields null the result is ((1*31+0)*31+0)*31+0 = 29791; a null field and
		// one whose hashCode is 0 contribute the same amount.
		return ((1 * 31 + (block == null ? 0 : block.hashCode())) * 31 + (x == null ? 0 : x.hashCode())) * 31
				+ (y == null ? 0 : y.hashCode());
	}

	/**
	 * Copies field by field; sharing is enough here because String and Double cannot be changed
	 * after creation.
	 */
	public MoveBlock(MoveBlock copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		block = copyFrom.block;
		x = copyFrom.x;
		y = copyFrom.y;
	}

	@BeanGenerated
	protected void copyFrom(MoveBlock copyFrom) {
		super.copyFrom(copyFrom);
		block = copyFrom.block;
		x = copyFrom.x;
		y = copyFrom.y;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new MoveBlock(this, null);
	}
}
