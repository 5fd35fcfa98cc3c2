/*
 * An empty class that holds no state and defines no behaviour.
 */
package com.quarelia;

public class ParseCommand {
}
