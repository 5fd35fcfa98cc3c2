/*
 * An enum whose single constant is TABLE_HEADER, with no other members.
 */
package com.quarelia;

public enum ChartType2
{
    TABLE_HEADER;
}
