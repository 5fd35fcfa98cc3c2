/*
 * Declares an empty public class whose instances carry only what Object itself provides.
 */
package com.quarelia;

public class PropertyHolder {
}
