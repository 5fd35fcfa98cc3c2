/*
 * Maps grouping coordinates to header positions across all axes of a query, building each map
 * lazily and caching it. getCombinations walks the axis nodes recursively and makes one entry per
 * combination of header positions: the merged AxisGrouping-to-value map, keyed to the list of
 * header indices with one index per axis. getFieldCombinations rekeys those entries by Grouping,
 * drops AllMarker values, and omits combinations that hold difference or running-total markers.
 * Any repeated grouping or repeated coordinate throws IllegalStateException.
 */
package com.quarelia.queryapi;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupingCombinationMap extends NodeListBase {
    
    private BiMap<java.util.Map<AxisGrouping, Object>,List<Integer>> combinations;
    private BiMap<java.util.Map<Grouping, Object>,List<Integer>> fieldCombinations;

    public GroupingCombinationMap(CellsQuery q) {
        super(q);
    }

    public BiMap<java.util.Map<AxisGrouping, Object>,List<Integer>> getCombinations() {
        if(combinations == null) {
            combinations = buildCombinations();
        }
        return combinations;
    }
    
    private BiMap<java.util.Map<AxisGrouping, Object>,List<Integer>> buildCombinations() {
        
        // booksize is the product of index sizes, the expected number of combinations; for axes
        // with 3 and 4 entries it is 12. tilesize sums the grouping counts, which sizes one merged
        // coordinate.
        int booksize = 1;
        int tilesize = 0;

        for(AxisResult axisResult : nodes) {
            booksize = booksize * axisResult.resolver.getIndex().size();
            tilesize = tilesize + axisResult.groupingCount;
        }

        HashMap<java.util.Map<AxisGrouping, Object>, List<Integer>> m = new HashMap<>(booksize);
        // Recursion starts at node 0 with an empty coordinate and an empty index list.
        fillCombinations(m, new HashMap<>(tilesize), new ArrayList<Integer>(axisCount), 0);
        return HashBiMap.create(m);
    }
    
    private void fillCombinations(java.util.Map<java.util.Map<AxisGrouping, Object>, List<Integer>> m, 
                                  HashMap<AxisGrouping, Object> tile, 
                                  ArrayList<Integer> booknumber,
                                  int nodeno) {
                                    
        // Each recursion level adds one axis; once nodeno reaches axisCount, tile holds every
        // axis's groupings and booknumber holds one index per axis.
        if(nodeno < axisCount) {
            AxisResult node = nodes.get(nodeno);
            
            int numTiles  = node.source.headers.size();
            BiMap<Integer, Map<AxisGrouping, Object>> valueMap = node.resolver.getIndex().inverse();
            
            for(int pageidx=0; pageidx<numTiles; pageidx++){
                
                // Copies are needed for each page so that sibling branches do not share entries
                // added by earlier pages.
                ArrayList<Integer> bookref = (ArrayList)booknumber.clone();
                bookref.add(pageidx);
                
                HashMap<AxisGrouping, Object> newtile = (HashMap)tile.clone();
                
                // Requires an index entry for every header position; a missing one gives null
                // here.
                Map<AxisGrouping, Object> headerCoordinate = valueMap.get(pageidx);
                for(AxisGrouping grp : headerCoordinate.keySet()) {
                    Object val = headerCoordinate.get(grp);
                    // A grouping that appears on two axes is rejected.
                    if(!newtile.containsKey(grp)) {
                        newtile.put(grp, val);
                    } else {
                        throw new IllegalStateException();
                    }
                }
                
                fillCombinations(m, newtile, bookref, nodeno+1);
            }
        } else {
            // put returns the previous list, so a coordinate reached twice throws.
            if(m.put(tile, booknumber) != null) {
                throw new IllegalStateException();
            }
        }
    }
    
    public BiMap<java.util.Map<Grouping, Object>,List<Integer>> getFieldCombinations() {
        if(fieldCombinations == null) {
            fieldCombinations = buildFieldCombinations();
        }
        return fieldCombinations;
    }

    private BiMap<java.util.Map<Grouping, Object>,List<Integer>> buildFieldCombinations() {
        
        BiMap<java.util.Map<AxisGrouping, Object>,List<Integer>> agcombinations = getCombinations();
        
        BiMap<java.util.Map<Grouping, Object>,List<Integer>> fieldcomb = HashBiMap.create(agcombinations.size());
        
        
        for(java.util.Map<AxisGrouping, Object> agtile : agcombinations.keySet()) {
            
            java.util.Map<Grouping, Object> newtile = new HashMap<>(agtile.size());

            List<Integer> bookref = agcombinations.get(agtile);

            boolean includeTile = true;
            for(AxisGrouping axgrouping : agtile.keySet()) {
                Object gvalue = agtile.get(axgrouping);

                // For example, {region=AllMarker, product=X} becomes {product=X}.
                if(gvalue instanceof AllMarker) {
                    // leave out this grouping but keep the tile
                    continue;
                }

                if((gvalue instanceof DifferenceMarker) ||
                   (gvalue instanceof RunningTotalMarker)) {
                    // skip virtual grouping types!
                    includeTile = false;
                    break;
                } else {
                    
                    Grouping g = new Grouping();
                    g = new Grouping(axgrouping);
                    
                    // Distinct axis groupings that convert to equal Groupings throw.
                    if(!newtile.containsKey(g)) {
                        newtile.put(g, gvalue);
                    } else {
                        throw new IllegalStateException();
                    }
                }
            }
            if(includeTile) {
                // Two axis tiles can collapse to the same field tile once their AllMarker entries
                // are removed, and this throws.
                if(fieldcomb.containsKey(newtile)) {
                    throw new IllegalStateException();
                }
                fieldcomb.put(newtile, bookref);
            }
        }
        return fieldcomb;
    }
    
}
