/*
 * Sorts WeightedValue items by descending weight, putting locked items after the others.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

/******************************************************************************
 *
 * Overview                                                                        
 * --------                                                                        
 * Orders items by weight, highest weight first.
 *    
 * Locked items are placed after all others.                                                       
 *
 *****************************************************************************/
class ItemOrderComparator implements Comparator{
  
  final StandardViewPanel2 source;
  
  ItemOrderComparator(StandardViewPanel2 source) {
    this.source = source;
  }

  @Override public int compare(Object x, Object y) {
    WeightedValue a = (WeightedValue) x;
    WeightedValue b = (WeightedValue) y;
    
    // A locked first argument sorts after the second, checked before weights are compared.
    if (a.isLocked()) return 1;
    if (b.isLocked()) return -1;
    
    // Reversed numeric order: weights 5 and 2 give -1, so 5 comes first; equal weights give 0.
    return (a.getWeight() < b.getWeight())? 1 : (b.getWeight() < a.getWeight())? -1 : 0;
  }

  
}
