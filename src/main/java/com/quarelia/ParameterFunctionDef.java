/*
 * An empty class that holds no state and defines no methods.
 */
package com.quarelia;

public class ParameterFunctionDef {
}
