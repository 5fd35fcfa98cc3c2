/*
 * Models a tree node with a fixed left token, a replaceable right token and any number of extra
 * child tokens, each bound back to this node through setBinding. Rendering and token collection
 * walk them in the order left, extras, right, and the right token also serves as the node's
 * symbol.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public abstract class BinaryNode extends TreeNode2 {
	protected final Token2 left;
	private final ArrayList<Token2> extraChildren=new ArrayList<Token2>();
	protected Token2 right;
	
	@Override
	public void copyChildrenTo(TreeNode2 copy) {
		super.copyChildrenTo(copy);
		// Extra children are copied only into another BinaryNode, and addChildren then binds those
		// copies to that node.
		if (copy instanceof BinaryNode) {
			((BinaryNode) copy).addChildren(copyTokens(extraChildren));
		}
	}

	public void addChildren(List<Token2> children) {
		extraChildren.addAll(children);
		for(Token2 child:children){
			child.setBinding(this);
		}
	}
	
	protected BinaryNode(NameFilter2 filter, Token2 left, Token2 right) {
		super(filter);
		this.left = left;
		this.right = right;
		if (left != null) left.setBinding(this);
		if (right != null) right.setBinding(this);
	}
	
	public Token2 getLeft() {
		return left;
	}
	
	public Token2 getRight() {
		return right;
	}
	
	@Override
	public Token2 getSymbol() {
		return getRight();
	}
	
	@Override
	public Token2 defaultPrefix() {
		// Falls back to the right token when there is no left one, so a node built with only a
		// right side still has a prefix.
		if (left != null) return left;
		return right;
	}

	@Override
	public Token2 defaultSuffix() {
		return right;
	}
	
	@Override
	protected void appendChildren(StringBuilder children, boolean recursive) {
		appendToken(children, left, recursive);
		appendTokens(children, extraChildren, recursive);
		appendToken(children, right, recursive);
	}
	
	@Override
	protected void collectChildTokens(ArrayList<Token2> expressionTokens) {
		expressionTokens.add(left);
		expressionTokens.addAll(extraChildren);
		expressionTokens.add(right);
	}

	public void setRight(Token2 right) {
		this.right=right;
		// A null argument fails here with a NullPointerException, unlike the constructor, which
		// skips null sides.
		this.right.setBinding(this);
	}

	/**
	 * Shared by every BinaryNode; the static block below gives it a non-null value at class load.
	 */
	private static String tag;

	static {
		if(getTag() == null) {
			setTag("");
		}
	}

	public static void setTag(String tag) {
		BinaryNode.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
}
