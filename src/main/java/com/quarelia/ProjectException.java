/*
 * A checked exception type that adds no fields or constructors of its own.
 */
package com.quarelia;

@SuppressWarnings("serial")
public class ProjectException extends Exception {

	
}
