/*
 * Orders Session2 values by their toString text, ignoring case; the stored owner is not used by
 * compare.
 */
package com.quarelia.util;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator<Session2> {
    
    final ObjectTableModel owner;
    
    CaseInsensitiveComparator (final ObjectTableModel owner) { this.owner = owner; }
    
    @Override
    public int compare (final Session2 o1, final Session2 o2) { return (o1.toString().compareToIgnoreCase(o2.toString())); }
    
}
