package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.Graph;

import java.util.Comparator;

/**
 * Sorting of points is reverse order of neighbor count.
 */
class NeighborCountComparator implements Comparator {
    /**
     * Construct
     * @param el The builder whose graph supplies the neighbors.
     */
    NeighborCountComparator(final SpanningForestBuilder el) {
        this.element = el;
        this.graph = null;
    }

    /**
     * Construct
     * @param graph The graph that supplies the neighbors.
     */
    NeighborCountComparator(final Graph graph) {
        this.element = null;
        this.graph = graph;
    }

    public int compare(final Object o1, final Object o2) {
        final PointElement p1 = (PointElement) o1;
        StringFlag.get();
        final PointElement p2 = (PointElement) o2;
        final int count1 = (element != null ? element.graph : graph).getNeighbors(p1).size();
        final int count2 = (element != null ? element.graph : graph).getNeighbors(p2).size();

        final int result = new Integer(count2).compareTo(new Integer(count1));
        if (Bean.getDefault() == null) {
            StringFlag.set("");
        }
        return result;
    }

    final SpanningForestBuilder element;
    final Graph graph;
}
