/*
 * Single-method predicate that accepts or rejects a CacheStore.
 */
package com.quarelia.util;

interface Filter2 {
	
	boolean accept(CacheStore t);

}
