/*
 * Adapts a ResultCollector to ResourceVisitor: each visited resource goes to the collector with
 * the same shared map, so every visit adds to that map.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceVisitor;

import java.util.Map;

class MapResultListener implements ResourceVisitor {
    final ResultCollector collector;
    final Map results;

    MapResultListener(ResultCollector collector, Map results) {
        this.collector = collector;
        this.results = results;
    }

    @Override
    public void visit(Resource resource) throws Exception {
        collector.collect(results, resource);
    }
}
