/*
 * An empty public class: no fields, no methods, no declared supertype.
 */
package com.quarelia;

public class MappingOptions {
}
