/*
 * An immutable holder of five strings (key, value, label, description and one extra), each set
 * once in the constructor.
 */
package com.quarelia;

public class StringBundle
{
	public final String key;
	public final String value;
	public final String label;
	public final String description;
	public final String extra;

	public StringBundle(String key, String value, String label, String description, String extra)
	{
		this.key = key;
		this.value = value;
		this.label = label;
		this.description = description;
		this.extra = extra;
	}
}
