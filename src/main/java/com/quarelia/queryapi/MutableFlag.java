/*
 * Holds one boolean, false at first, that holders change in place.
 */
package com.quarelia.queryapi;

class MutableFlag { boolean value = false; }
