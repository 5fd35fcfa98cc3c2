/*
 * Declares an empty public class that carries no state or behavior.
 */
package com.quarelia;

public class PartEvent {
}
