package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * One kind of item that the item tree can add: it names and draws the kind and makes its node.
 * The tree's menu lists the registered kinds.
 */
public abstract class LeafHolder<T> {

	private static final ArrayList<LeafHolder> holders = new ArrayList<LeafHolder>();

	public static void register(LeafHolder holder) {
		holders.add(holder);
	}

	public static List<LeafHolder> getAll() {
		return Collections.unmodifiableList(holders);
	}

	public abstract ItemNode createNode();

	/** The node of an item made from the given source; by default a new node. */
	public ItemNode createNodeFrom(T source) {
		return createNode();
	}

	public abstract String getName();

	public abstract Icon getIcon();

	public String getLabel() {
		return getName();
	}

	/** A new node of this kind, to add to the tree. */
	public ItemNode getItem() {
		return createNode();
	}
}
