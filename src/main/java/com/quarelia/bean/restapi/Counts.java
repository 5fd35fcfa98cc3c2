package com.quarelia.bean.restapi;

/** 
 * Simple set of counters. 
 */
public class Counts {

    public int size; 

	public int hits = 0;

	public int misses = 0;

	public int evictions = 0;

	public int errors = 0;
}
