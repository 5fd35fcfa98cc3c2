package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A view of a document element that stands for one whole object (an embedded component, an
 * imported item) and takes the caret only before or after it.
 */
public abstract class ComponentElementBase extends View
{
	/** The context that the element was imported from, or null. */
	protected final Context3 context;

	protected ComponentElementBase(final Element element)
	{
		this(null, element);
	}

	protected ComponentElementBase(final Context3 context, final Element element)
	{
		super(element);
		this.context = context;
	}

	/** The component that this view shows, or null where it shows none. */
	public Component getComponent()
	{
		return null;
	}

	/** Brings the shown component in line with the view's place in the hierarchy. */
	void updateComponent()
	{
	}

	@Override
	public Shape modelToView(final int pos, final Shape a, final Position.Bias b) throws BadLocationException
	{
		final int start = getStartOffset();
		final int end = getEndOffset();
		if (pos < start || pos > end)
			throw new BadLocationException(null, pos);
		final Rectangle r = a.getBounds();
		if (pos == end)
			r.x += r.width;
		r.width = 0;
		return r;
	}

	@Override
	public int viewToModel(final float x, final float y, final Shape a, final Position.Bias[] bias)
	{
		final Rectangle r = a.getBounds();
		if (x < r.x + r.width / 2) {
			bias[0] = Position.Bias.Forward;
			return getStartOffset();
		}
		bias[0] = Position.Bias.Backward;
		return getEndOffset();
	}
}
