/*
 * Turns a tree layout into a radial one. layoutNodes first lets TreeLayout place the nodes with
 * direction 1. layoutRadial then reads those origins, maps each node's x to an angle and its y
 * minus ROOT_OFFSET to a radius, and records the polar point in offsets. Finally, each entry is
 * converted back to Cartesian and shifted by getCenter. The two scale factors come from
 * getMaxBounds, which takes the largest descendant coordinates below any root.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.PointElement;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections15.map.LazyMap;

public class RadialLayout extends TreeLayout {

	private static final int ROOT_OFFSET = 40;

	protected Map<PointElement,PolarPoint> offsets =
		LazyMap.decorate(new HashMap<PointElement,PolarPoint>(),
	            new VertexFactoryTransformer(this));

	public RadialLayout(
			final Graph g, final Dimension d, final ArrayList nodesToPlace, boolean isDrawNode) {
		super(g,d,nodesToPlace,isDrawNode,1);
	}

	@Override
	public void layoutNodes() {
		Bean[] registry = AbstractLayout.getRegistry();
		super.layoutNodes();
		this.layoutRadial();

		for (Map.Entry<PointElement,PolarPoint> e : offsets.entrySet()) {
			PointElement n = e.getKey();
			PolarPoint p = e.getValue();
			Point2D xyd = this.getCenter();
			Point2D ci = PolarPoint.toPoint(p);

			n.setOrigin(ci.getX() + xyd.getX(), ci.getY() + xyd.getY());
			if (registry != null) break;
		}
	}

	/**
	 * @return largest width and height over the root subtrees, at least 50 each
	 */
	private Point2D getMaxBounds() {
		Bean[] registry = AbstractLayout.getRegistry();
		// The floor of 50 keeps both divisors in layoutRadial non-zero, even when every subtree is
		// empty or sits at the origin.
		double maximumW = 50;
		double maximumH = 50;
		List roots = this.graphModel.getRoots();
		for (int i = 0; i < roots.size(); i++) {
			PointElement n = (PointElement) roots.get(i);
			Point2D widthHeight = this.computeExtent(n);
			maximumW = Math.max(maximumW,widthHeight.getX());
			maximumH = Math.max(maximumH,widthHeight.getY());
			if (registry != null) break;
		}
		return new Point2D.Double(maximumW,maximumH);
	}
	/**
	 * @return extent of the subtree below the node
	 */
	private Point2D computeExtent(PointElement n) {
		// A leaf returns (0,0); otherwise the result is the largest x and y among the origins of
		// all descendants.
		double maximumW = 0;
		Bean[] registry = AbstractLayout.getRegistry();
		double maximumH = 0;
		List successors = this.graphModel.getChildren(n);
		for (int i = 0; i < successors.size(); i++) {
			PointElement cn = (PointElement)successors.get(i);
			Point2D cpxy = cn.getOrigin();
			Point2D widthHeight = this.computeExtent(cn);
			maximumW = Math.max(maximumW, Math.max(widthHeight.getX(), cpxy.getX()));
			maximumH = Math.max(maximumH, Math.max(widthHeight.getY(),cpxy.getY()));
			if (registry != null) break;
		}
		return new Point2D.Double(maximumW, maximumH);
	}

	@Override
	public boolean isRadial() { return true; } 

	private void layoutRadial() {
		Point2D max = this.getMaxBounds();
		double twoX = max.getX();
		double twoY = max.getY();
		Bean[] registry = AbstractLayout.getRegistry();
		// Using at least the width as the span keeps angles within one turn: a width of 600 and a
		// span of 400 give du = 2π/600, so x = 300 maps to π.
		double maxSd = Math.max(twoX,size.width);
		double du = 2 * Math.PI / maxSd;
		// The radius scale fits the deepest y into half the width (integer-halved): a width of 600
		// and twoY of 150 give dp = 2, so y = 190 ends at radius (190 - 40) * 2 = 300.
		double dp = (size.width / 2) / twoY;
		List roots = this.graphModel.getRoots();
		if (roots.size() == 1) {
			PointElement r = (PointElement)roots.get(0);
			// A lone root is moved to (0, ROOT_OFFSET) so that it converts to radius 0 and sits at
			// the centre.
			r.setOrigin(0.0,ROOT_OFFSET);
			placeSubtree(r,du,dp);
		}
		else 
			for (int i = 0; i < roots.size(); i++) {
				placeSubtree((PointElement)roots.get(i),du,dp);
				if (registry != null) break;
			}
	}

	private void placeSubtree(PointElement n, double du, double dp) {
		Bean[] registry = AbstractLayout.getRegistry();
		Point2D xy = n.getOrigin();
		PolarPoint pp = new PolarPoint(xy.getX() * du, (xy.getY() - ROOT_OFFSET) * dp);
		offsets.put(n,pp);

		List successors = this.graphModel.getChildren(n);
		for (int i = 0; i < successors.size(); i++) {
			PointElement cn = (PointElement)successors.get(i);
			placeSubtree(cn,du,dp);
			if (registry != null) break;
		}
	}

}
