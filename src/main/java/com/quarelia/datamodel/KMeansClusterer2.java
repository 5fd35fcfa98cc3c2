/*
 * Splits the points into rowIndex clusters by alternating two steps. assignAll puts each point in
 * the cluster of its closest centre and sums those distances as the cost. assignPoints then
 * replaces each centre with the cluster member whose summed distance to the rest of its cluster is
 * smallest. compute repeats this until the cost stops falling, then publishes the centres and
 * cost.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Clusters error samples around member points, refining the centres until the
 * total distance no longer decreases.
 */

public class KMeansClusterer2 extends ResultTask<NearestCentroid>{
	
	private static String tag;

	private DenseMatrix2[] points;
	private DenseMatrix2[] centroids;
	private List<List<DenseMatrix2>> clusters;
	private double cost;

	
	public KMeansClusterer2(DenseMatrix2[] points, int number) {
		super();
		this.points = points;
//      The rowIndex member is used to store the number of clusters.
		rowIndex = number;
	}
	
	private void resetClusters() {
		// Builds one empty list per cluster, so each assignAll starts afresh and clusters.get(k)
		// always holds the points nearest centroids[k].
		clusters = new ArrayList<List<DenseMatrix2>>(rowIndex);
		for (int i = 0; i < rowIndex; i++) {
			clusters.add(new ArrayList<DenseMatrix2>());
		}
	}
	
	private void initCentroids() {
		centroids = IndexUtils.sample(points, new DenseMatrix2[rowIndex]);
	}
	
	@Override
	public void compute() {
		initCentroids();
		double newCost = assignAll();
		do {
			cost = newCost;
			assignPoints();
			newCost = assignAll();
		} while (cost-newCost>0);
		result = new NearestCentroid(centroids,cost); 
	}

	private void assignPoints() {
		for (int i=0;i<rowIndex;i++) {
			centroids[i] = nearestCentroid(clusters.get(i));
		}
	}

	/**
	 * Checks every member against every other, so 100 members cost 10,000 distance calls; the
	 * strict comparison keeps the earliest member on a tie.
	 */
	private DenseMatrix2 nearestCentroid(List<DenseMatrix2> points) {
		double shortestDistance = Double.MAX_VALUE;
		DenseMatrix2 candidate = null;
		for (DenseMatrix2 s : points) {
			double sumDistances = totalDistance(s,points);
			if (sumDistances<shortestDistance) {
				candidate = s;
				shortestDistance = sumDistances;
			}
		}
		return candidate;
	}

	private static double totalDistance(DenseMatrix2 centre, List<DenseMatrix2> points) {
		double pathLength = 0;
		for (DenseMatrix2 s : points) {
			pathLength += s.distanceL1(centre).norm1();
		}
		return pathLength;
	}

	private double assignAll() {
		resetClusters();
		double cost = 0;
		for (DenseMatrix2 p : points) {
			double dist2;
			int nearest = 0;
			// Starting from MAX_VALUE with a strict comparison sends a point that is equally near
			// several centres to the lowest index.
			double dist1 = Double.MAX_VALUE;
			for (int k = 0; k < centroids.length; k++) {
				dist2 = centroids[k].distanceL1(p).norm1();
				if (dist2 < dist1) {
					dist1 = dist2;
					nearest = k;
				}
			}
			clusters.get(nearest).add(p);
			cost += dist1;
		}
		return cost;
	}

	
	public static void setTag(String tag) {
		KMeansClusterer2.tag = tag;
	}
	
	public static String getTag() {
		return KMeansClusterer2.tag;
	}

	static {
		// Ensures tag is non-null as soon as the class loads.
		if ((getTag()) == null) {
			setTag("");
		}
	}

}
