/*
 * K-d tree over three axes for nearest-neighbour lookup. The constructor sorts the input and
 * splits it recursively around its median, with the split axis cycling by depth mod 3. nearest
 * descends to the side the query falls on, then visits the other side only when the distance along
 * the split axis is smaller than the best full score so far.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KdTree<T extends ScoreCalculator<T>> {

	private final BinaryNode<T> root;

	public KdTree(List<T> targetVectors) {
		int[] states=ScoreCalculator.getFlags();
		this.root=buildTree(targetVectors,0);
		if (Bean.getRegistryInstance()==null) {
			ScoreCalculator.setFlags(new int[4]);
		}
	}

	public T nearest(T referenceVector) {
		BinaryNode<T> foundNode=searchNode(this.root,referenceVector,0);
		return foundNode.value;
	}

	/**
	 * Sorts the list it is given in place, so the caller's own list is reordered at the root.
	 * Deeper levels get copied sublists. E.g. five vectors give median index 2, with two vectors
	 * in each subtree.
	 */
	private BinaryNode<T> buildTree(List<T> targetVectors,int depth) {
		if (targetVectors.isEmpty())
			return null;

		// Find median of list
		T vectorAtSampleProperty=targetVectors.get(0);
		Comparator<T> comparator=vectorAtSampleProperty.comparatorFor(depth % 3);
		Collections.sort(targetVectors,comparator);

		int medianIdx=targetVectors.size()/2;
		BinaryNode<T> tree=new BinaryNode<>(
			buildTree(new ArrayList<T>(targetVectors.subList(0,medianIdx)),depth+1),
			buildTree(new ArrayList<T>(targetVectors.subList(medianIdx+1,targetVectors.size())),depth+1),
			targetVectors.get(medianIdx));

		return tree;
	}

	private BinaryNode<T> searchNode(BinaryNode<T> checkNode,T vector,int depth) {
		int cmp=vector.comparatorFor(depth % 3).compare(vector,checkNode.value);
		BinaryNode<T> nextNode=cmp<0 ? checkNode.left : checkNode.right;
		BinaryNode<T> siblingNode=cmp<0 ? checkNode.right : checkNode.left;

		BinaryNode<T> bestNode=nextNode==null ? checkNode : searchNode(nextNode,vector,depth+1);
		if (checkNode.value.score(vector)<bestNode.value.score(vector)) {
			bestNode=checkNode;
		}
		// The sibling subtree is searched only when score(vector, axis) for this node, the
		// distance along the split axis, is below the best full score found so far.
		if (siblingNode!=null && checkNode.value.score(vector,(depth % 3))<bestNode.value.score(vector)) {
			BinaryNode<T> maybe=searchNode(siblingNode,vector,depth+1);
			if (maybe.value.score(vector)<bestNode.value.score(vector)) {
				bestNode=maybe;
			}
		}
		return bestNode;
	}

}
