package com.quarelia.standardviews;

import com.quarelia.TreeNode2;
import com.quarelia.util.TaskNode;

import java.awt.geom.Area;

/** A graph drawn over a view from another table (StyledGraphRenderer): it loads, clips the selection and gives a tooltip. */
interface SelectionClip {

	/** Loads the graph from its table; the task, where there is one, shows the progress. */
	void load(TaskNode task);

	/** The area that the view's selection is clipped to; null for none. */
	Area getClipArea();

	/** The tooltip of the graph; null for none. */
	TreeNode2 getTooltip();
}
