/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.quarelia;

public class ProcessCommandTool {
}
