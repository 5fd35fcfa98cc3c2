package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * The layout of an icon button with a drop-down part: the button's content is laid out within the button at the size
 * that the subclass works out ({@link #computeSizeWithin}, {@link #scaleSize} by the fraction it has grown to,
 * {@link #placeRect}); the arrow of the drop-down part is the subclass's {@link #createArrowShape()}. The button's
 * action (ActionForwarder8) shows or hides the menu pane.
 */
public abstract class IconButtonUi implements LayoutManager
{
	/** The button that the layout lays out. */
	protected final JComponent container;
	/** The button's content, laid out within it. */
	protected final JComponent content;
	/** The pane of the drop-down menu. */
	protected final JComponent menuPane;
	protected final AbstractButton selectAsDefaultAction;
	protected final AbstractButton selectAsCustomAction;
	/** The name of the button's style (which side its arrow is on). */
	protected final String style;
	/** The size of the arrow of the drop-down part. */
	protected float arrowSize = 8f;
	/** How far the content has grown: 1 is its full size. */
	protected float fraction = 1f;

	private Rectangle contentBounds;

	protected IconButtonUi(JComponent button, JComponent contentPane, JComponent menuPane, AbstractButton selectAsDefaultAction,
			AbstractButton selectAsCustomAction, String style)
	{
		this.container = button;
		this.content = contentPane;
		this.menuPane = menuPane;
		this.selectAsDefaultAction = selectAsDefaultAction;
		this.selectAsCustomAction = selectAsCustomAction;
		this.style = style;
	}

	/** The size of the content within the space the button leaves it. */
	protected abstract Dimension computeSizeWithin(Dimension prefs, int availableWidth, int availableHeight);

	/** The size at the fraction the content has grown to. */
	protected abstract Dimension scaleSize(Dimension size, float fraction);

	/** Where the content of that size lies within the button's bounds. */
	protected abstract Rectangle placeRect(Rectangle inBounds, Dimension size, Insets insets);

	/** The arrow of the drop-down part, in the button's coordinates. */
	protected abstract Shape createArrowShape();

	/** The button's insets. */
	protected Insets getInsets()
	{
		return container.getInsets();
	}

	/** Lays the content out within the button. */
	protected void layoutComponents()
	{
		if (content == null)
			return;
		final Rectangle innerBounds = new Rectangle(container.getSize());
		final Insets insets = getInsets();
		final int availableHeight = innerBounds.height - insets.top - insets.bottom;
		final int availableWidth = innerBounds.width - insets.left - insets.right;
		final Dimension size = computeSizeWithin(content.getPreferredSize(), availableWidth, availableHeight);
		contentBounds = placeRect(innerBounds, scaleSize(size, fraction), insets);
		applyBounds();
	}

	/** Gives the content the bounds that the last layout placed it at. */
	protected void applyBounds()
	{
		if (content != null && contentBounds != null)
			content.setBounds(contentBounds);
	}

	/** The button's action: shows the menu pane, or hides it where it shows. */
	public void handleAction()
	{
		if (menuPane == null)
			return;
		menuPane.setVisible(!menuPane.isVisible());
		container.revalidate();
	}

	@Override
	public void addLayoutComponent(String name, Component comp)
	{
	}

	@Override
	public void removeLayoutComponent(Component comp)
	{
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		final Dimension size = (content == null) ? new Dimension() : new Dimension(content.getPreferredSize());
		final Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		layoutComponents();
	}
}
