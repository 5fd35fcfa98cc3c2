package com.quarelia.bean;

/**
 * Represents a piece of text which can be edited.
 * 
 * 
 * <T> The implementing type of the text.
 */
public abstract class MutableText<T extends MutableText<T>>
{
	/**
	 * Returns the length of the text.
	 */
	public abstract int length();

	/**
	 * Appends the specified text.
	 */
	public abstract void appendTo(final CharSequence text, AuthException exception, final int placeholderLength);
	
	/**
	 * Appends the rendered form of the specified text.
	 */
	public void appendTo(final T text, AuthException exception, final int placeholderLength)
	{
		appendTo(text.render(), exception, placeholderLength);
	}

	/**
	 * Cuts the text back to the specified length.
	 */
	public abstract void truncate(final int length);

	/**
	 * Returns a copy of this text
	 */
	public abstract T copy();

	/**
	 * Returns the text which represents this object.
	 */
	public abstract String render();

	/**
	 * Prints the text which represents this object.
	 */
	public void print()
	{
		System.out.println(render());
	}

	@Override
	public final String toString()
	{
		return render();
	}
}
