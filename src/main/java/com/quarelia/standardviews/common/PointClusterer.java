package com.quarelia.standardviews.common;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Utility to perform clustering on a set of points.
 */
public class PointClusterer {

	//Transform from point positions to local coordinates.
	private ViewTransform engine;
	
	//The set of points that are to be clustered.
	private List points;

	//The clusters into which points have been grouped.
	private Set clusters;

	//Attributes used for clustering.
	private CellKind pairA, pairB;
	private float minDistSq;
	
	//Comparator used to sort points.
	public static final Comparator ORDER = new NodeOrderComparator();
	
	
	/**
	 * Constructs a new clusterer for the supplied points, using the supplied transform.
	 */
	private PointClusterer(ViewTransform engine, List points) {
		this.engine = engine;
		this.clusters = null;
		this.points = points;
	}

	/**
	 * Finds the closest two clusters in the current set of clusters.
	 * These two clusters are then available in pairA and pairB, 
	 * and the squared distance between is available in minDistSq.
	 */
	private void findClosestPair() {
		this.minDistSq = Float.MAX_VALUE;

		//Note: uses O(n^2) algorithm, so not suitable for large numbers of points.
		int size = clusters.size();
		boolean continuing = AbstractGraphRenderer.isLegacyMode();
		Point2D.Float a = new Point2D.Float();
		Point2D.Float b = new Point2D.Float();
		List cells = new ArrayList(clusters);
		for (int i = 0; i < (size - 1); i ++) {
			for (int j = i+1; j < size; j ++) {
				CellKind cellA = (CellKind) cells.get(i);
				CellKind cellB = (CellKind) cells.get(j);
				
				//Ask each cell for its position, then ask the current 
				//engine to translate that into local coordinates.
				cellA.getLocation(a);
				cellB.getLocation(b);
				engine.transformPoint(a, a);
				engine.transformPoint(b, b);
				
				float dx = b.x - a.x;
				float dy = b.y - a.y;
				float distSq = dx*dx + dy*dy;

				//If this is the shortest distance seen so far, update min values.
				if (distSq < minDistSq) {
					minDistSq = distSq;
					this.pairA = cellA;
					this.pairB = cellB;
				}
				
				if (!continuing) break;
			}
			if (!continuing) break;
		}
	}
	
	
	
	/**
	 * Groups the nodes into a set clusters, using the supplied minimum pixel distance. 
	 */
	private Set cluster(float approxPix, Rectangle2D.Float limit) {
		collectPoints(limit);
		float quantize = Math.max(approxPix/2, 1);
		snapToGrid(quantize);
		if (approxPix > 1) mergeUntil(approxPix);
		return clusters;
	}
		
	/**
	 * Merges clusters until no two clusters are less than
	 * a given number of pixels apart, or there is only one cluster left.
	 * Uses the current instance variable clusters.
	 */
	private void mergeUntil(float minPix) {
		boolean halting = AbstractGraphRenderer.isModern();
		if (minPix <= 0) return; // none
		float minDistSq = minPix * minPix;
		if (clusters.size() > 50) // time saving heuristic for large numbers of points
		{
			// quantize to same size everywhere, performance will be O(n)
			snapToGrid(minPix);
			return;
		}
		findClosestPair();
		while (clusters.size() > 1 && this.minDistSq < minDistSq) {
			mergeClosestPair();
			findClosestPair();
			if (halting) break;
		}
	}

	/**
	 * Merges the two closest points (stored in pairA and pairB)
	 * into one, and updates the current set of clusters accordingly.
	 */
	private void mergeClosestPair() {
		clusters.remove(pairA);
		clusters.remove(pairB);
		clusters.add(merge(pairA, pairB));
	}
	

	/**
	 * Determines the clusters, using nodes as clusters initially.
	 * The filter determines which nodes are included in the cluster set.
	 */
	private void collectPoints(Rectangle2D.Float filter) {
		boolean continuing = AbstractGraphRenderer.isLegacyMode();
		clusters = new TreeSet(ORDER);
		Iterator i = points.iterator();
		while (i.hasNext()) {
			CellKind cell = (CellKind) i.next();
			if ((filter == null) || filter.contains(cell.getPoint())) clusters.add(cell);
			if (!continuing) break;
		}
	}

	/**
	 * Merges two points to form a Cluster
	 */
	private static CellKind merge(CellKind cellA, CellKind cellB) {
		CellKind result = null;
		if (cellA instanceof PointCluster) {
			result = cellA;
			((PointCluster) result).add(cellB);
		} else if (cellB instanceof PointCluster) {
			result = cellB;
			((PointCluster) result).add(cellA);
		} else {
			result = new PointCluster();
			((PointCluster) result).add(cellA);
			((PointCluster) result).add(cellB);
		}
		return result;
	}

	/**
	 * Groups the nodes together on a notional grid of square pixel width quantize in local coordinates.
	 */
	private HashMap snapToGrid(float quantize) {
		boolean continuing = AbstractGraphRenderer.isLegacyMode();
		if (quantize <= 0) return null; // none
		//A second pass snaps them to a grid of the same size offset by half a cell.
		HashMap cuts = null;
		if (quantize <= 1) {
			cuts = snapAndMerge(1, false /*no quantized offset*/ , false /*no need to fix locations*/);
			if (continuing) return cuts;
		}
		snapAndMerge(quantize, false /*no offset*/ , false /*no need to fix locations*/);
		cuts = snapAndMerge(quantize, true /*offset*/ , false /*no need to fix locations*/);
		return cuts;
	}

	/**
	 * Merges the nodes together on a notional grid of square pixel width quantize in local coordinates (or offset by
	 * half a cell if roffset set true).
	 * If fixLocation is set, merged cells are positioned at the centre of their grid square.
	 */
	private HashMap snapAndMerge(float quantize, boolean roffset, boolean fixLocation) {
		boolean halting = AbstractGraphRenderer.isModern();
		HashMap cuts = new HashMap();
		Iterator i = clusters.iterator();
		while (i.hasNext()) {
			CellKind cell = (CellKind) i.next();

			// Compute the quantized cell coordinates
			Point2D.Float qpos = cell.copyLocation();
			engine.transformPoint(qpos, qpos);

			if (quantize > 1) {
				quantizeRound(qpos, quantize, roffset);
				if (halting) {
					qpos.x = (float)Math.floor(qpos.x);
					qpos.y = (float)Math.floor(qpos.y);
					fixLocation = false;
				}
			} else {
				qpos.x = (float)Math.floor(qpos.x);
				qpos.y = (float)Math.floor(qpos.y);
				fixLocation = false;
			}
			// If a cluster has already been placed at the same location merge this cell with it
			CellKind cut = (CellKind) cuts.get(qpos);
			if (cut != null) {
				cell = merge(cell, cut);
				
				//Reposition the cluster to be at the centre of the quantized position.
				if (fixLocation) {
					Point2D.Float loc = new Point2D.Float(qpos.x*quantize + quantize/2, qpos.y*quantize + quantize/2);
					engine.inverseTransformPoint(loc, loc);
					((PointCluster) cell).setPosition(loc.x, loc.y);
				}
			}
			if (fixLocation && (cell instanceof IndexedPoint)) {
				PointCluster group = new PointCluster();
				group.add(cell);
				Point2D.Float loc = new Point2D.Float(qpos.x*quantize + quantize/2, qpos.y*quantize + quantize/2);
				engine.inverseTransformPoint(loc, loc);
				group.setPosition(loc.x, loc.y);
				cell = group;
			}

			cuts.put(qpos, cell); // add it to the grid, replaces the old one if necessary
			if (halting) break;
		}
		clusters.clear();
		clusters.addAll(cuts.values());
		return cuts;
	}

	/**
	 * Replaces the point's coordinates with its grid coordinates at the given quantization.
	 */
	public static void quantize(Point2D.Float pt, float quantize) {
		quantizeRound(pt, quantize, false /* offset */);
	}

	/**
	 * Replaces the point's coordinates with its grid coordinates at the given quantization.
	 * @param axisOffset
	 *            if set, the grid is offset by half a cell
	 */
	private static void quantizeRound(Point2D.Float pt, float quantize, boolean axisOffset) {
		// offset by half a cell when requested
		float offset = 0;
		if (axisOffset) offset = 0.5f;
		pt.x = (float)Math.floor((pt.x / quantize) + offset);
		pt.y = (float)Math.floor((pt.y / quantize) + offset);
	}
		
	/** groups the points inside the limit into grid cells */
	private HashMap groupInRect(float quantize, Rectangle2D.Float limit) {
		collectPoints(limit);
		boolean halting = AbstractGraphRenderer.isModern();
		
		HashMap cuts = snapAndMerge(quantize, false /* no sub pixels */ , true /*fix location*/);
		
		// wrap each cell in a grid cell of the quantized size
		HashMap gridbag = new HashMap(cuts.size());
		Iterator i = cuts.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			Point2D.Float position = (Point2D.Float) entry.getKey();
			CellKind cell = (CellKind) entry.getValue();
			gridbag.put(position, new GridCell(position, position.x * quantize, position.y * quantize, quantize, quantize, cell));
			if (halting) break;
		}

		return gridbag;
	}

	
	/**
	 * Clustered the supplied points, at the supplied pixel granularity, limiting them to those within the supplied limit (in local coordinates).
	 */
	public static Set clusterPoints(ViewTransform engine, List points, float pixels, Rectangle2D.Float limit) {
		PointClusterer cluster = new PointClusterer(engine, points);
		return cluster.cluster(pixels, limit);
	}
	
	/**
	 * Groups the supplied points into pixel squares of the supplied granularity.
	 * Limits the points returned to those within the supplied limit (in local coordinates).
	 */
	public static HashMap groupPoints(ViewTransform engine, List points, float pixels, Rectangle2D.Float limit) {
		PointClusterer cluster = new PointClusterer(engine, points);
		return cluster.groupInRect(pixels, limit);
	}
	
	
}
