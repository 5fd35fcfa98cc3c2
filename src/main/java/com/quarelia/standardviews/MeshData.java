package com.quarelia.standardviews;

/**
 * The saved form of a {@link Mesh}: its name, its point pairs and, for each triangle, the indices of its three
 * vertices among the start points.
 */
public class MeshData {
	public String name;
	public PointPair[] pairs;
	public int[] firstIndices;
	public int[] secondIndices;
	public int[] thirdIndices;
}
