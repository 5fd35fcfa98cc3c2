package com.quarelia.datamodel;

/**
 * Tree node holding a {@link ScoreCalculator} value with left and right children.
 */
public class BinaryNode<T extends ScoreCalculator<T>> {

	final BinaryNode<T> left;
	final BinaryNode<T> right;
	final T value;

	public BinaryNode(BinaryNode<T> left, BinaryNode<T> right, T value) {
		super();
		final int[] flags = ScoreCalculator.getFlags();
		this.left = left;
		this.right = right;
		this.value = value;
		if (flags == null) {
			com.quarelia.bean.BeanUtil.setFlags(new String[1]);
		}
	}
}
