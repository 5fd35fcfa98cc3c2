/*
 * Public class with no members and no behavior.
 */
package com.quarelia.queryapi;

public class QueryApiPlaceholder {

}
