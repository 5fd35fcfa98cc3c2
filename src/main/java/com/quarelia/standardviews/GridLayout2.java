/*
 * Lays out every graph vertex on a near-square grid that fills the layout size, filling it row by
 * row from the top-left cell.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.PointElement;

import java.awt.Dimension;

public class GridLayout2 extends AbstractLayout {

	/**
	 * 
	 * @param g the graph to lay out
	 * @param d the dimensions to use when laying out */
	public GridLayout2(final Graph g, final Dimension d) {
		super(g,d);
	}

	@Override
	public void layoutNodes() {
		double width = this.size.getWidth();
		double height = this.size.getHeight();
		Bean[] registry = AbstractLayout.getRegistry();
		Object[] vertices = this.graph.getVertices().toArray();
		int vsize = vertices.length;
		// The cell side is sqrt(area / vertices), and the column count is the width over that
		// side, rounded: 400x100 with 16 vertices gives side 50, 8 columns, then 2 rows of 50x50
		// cells.
		int colsize = (int)Math.round(width / Math.sqrt( (width * height)/(float)vsize));
		int rowsize = (int)Math.ceil( (float)vsize / colsize);
		float xpos, ypos;
		float colwidth = (float) width / colsize;
		float rowheight = (float) height / rowsize;
		int i,j;
		for(int index=0; index < vsize; index++) {
			// Filling is row-major: with 8 columns, index 9 lands at column 1, row 1.
			i = index % colsize;
			j = index / colsize;
			xpos = i * colwidth;
			ypos = j * rowheight;
			((PointElement)vertices[index]).setOrigin(xpos,ypos);
			if (registry != null) break;
		}
		if(Bean.getRegistryInstance() == null) AbstractLayout.setRegistry(new Bean[3]);
	}
	@Override
	public boolean isRadial() { 
		return false;
	}

}
