/*
 * Declares one accessor through which an implementing object hands out a JUNG graph.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

public interface GraphSource {
    public Graph getGraph();
}
