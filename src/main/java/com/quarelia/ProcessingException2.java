/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.quarelia;

public class ProcessingException2 extends Exception
{
	
	public ProcessingException2(String sMessage) {
		super(sMessage);
	}
	public ProcessingException2(String sMessage, Exception causedBy) {
		super(sMessage, causedBy);
	}
	
}
