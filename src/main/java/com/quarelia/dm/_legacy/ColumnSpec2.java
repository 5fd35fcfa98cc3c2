/*
 * Plain mutable holder for a column's name, index and count.
 */
package com.quarelia.dm._legacy;

class ColumnSpec2 {

    String name;

    int index;

    int count;
}
