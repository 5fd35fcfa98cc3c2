/*
 * A class without fields or methods; any instance holds no state.
 */
package com.quarelia;

public class LocationRef {
}
