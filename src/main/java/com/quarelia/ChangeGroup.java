/*
 * DATA is a bare Object, equal only to itself, usable as a marker.
 */
package com.quarelia;

public class ChangeGroup
{
    public static final Object DATA = new Object();
}
