package com.quarelia;

/**
 * A text that is read again each time it is shown (LookupTextField reads it every delay; views' NamedFieldBinding
 * gives the count of a view).
 */
public interface TextModel {

	String getText();
}
