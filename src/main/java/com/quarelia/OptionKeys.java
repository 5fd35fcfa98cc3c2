/*
 * An empty public class that declares no fields or methods beyond those of Object.
 */
package com.quarelia;

public class OptionKeys {
}
