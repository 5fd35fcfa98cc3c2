package com.quarelia;

public interface LabelProvider2
{
	/**
	 * @return label text for display
	 */
	String getLabel ();
}
