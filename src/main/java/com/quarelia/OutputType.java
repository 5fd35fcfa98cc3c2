/*
 * An enum of two constants, IOR and PROJECT, with no fields or methods.
 */
package com.quarelia;

public enum OutputType {
	IOR,
	PROJECT;
}
