package com.quarelia.standardviews;

import com.quarelia.standardviews.common.CollationElementStream;

/**
 * The state of a graph view: its points (the graph's vertices), the links between them (its edges) and their frame.
 */
class GraphViewState extends CollationElementStream {

    GraphViewState(final ViewController view) {
        super(view);
    }
}
