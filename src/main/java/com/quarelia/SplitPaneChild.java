/*
 * Wraps a component as one side of an ISplitPane, with the wrapped child always filling the
 * wrapper. Each size query combines the child's own size on one axis with the larger of the two
 * sides' children on the other, so both sides report matching extents across the split. Both sides
 * of the pane must be SplitPaneChild instances or null, because every size query casts them. The
 * static base size and flags on ISplitPane select the branches, and getMaximumSize can advance the
 * flags.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import com.quarelia.bean.Bean;

public class SplitPaneChild extends JComponent
{
	private final ISplitPane splitPane;
	Component child;
	public SplitPaneChild(final ISplitPane splitPane, final Component contents)
	{
		super();
		this.splitPane = splitPane;
		this.child = contents;

		// With a null layout, doLayout below is the only thing that sizes the child.
		this.setLayout(null);
		this.add(contents);
	}
	
	@Override
	public void doLayout()
	{
		// The child takes the full size at origin 0,0, so the wrapper's size is exactly the
		// child's.
		this.child.setBounds(new Rectangle(this.getSize()));
	}
	
	@Override
	public Dimension getMinimumSize()
	{
		final Dimension pref = child.getMinimumSize();

		final int contentSizeOnEnds = ISplitPane.getBaseSize();
		// If either pane side is some other component type, this cast throws ClassCastException.
		SplitPaneChild leftComponent = (SplitPaneChild)splitPane.getLeftComponent();
		SplitPaneChild rightComponent = (SplitPaneChild)splitPane.getRightComponent();
		final Dimension ret;
		// In a vertical split, a nonzero base size takes the larger minimum width of the two
		// children and keeps the own height; a zero base size does the reverse. A horizontal split
		// always takes the larger width. Example: left minimum width 80, right 120, own height 30
		// gives 120 by 30.
		if (this.splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
		{
			if (contentSizeOnEnds != 0)
			{
				ret = new Dimension(
					Math.max(
						leftComponent == null
							? 0
							: leftComponent.child.getMinimumSize().width,
						rightComponent == null
							? 0
							: rightComponent.child.getMinimumSize().width
					),
					pref.height
				);
			}
			else
			{
				ret = new Dimension(
					pref.width,
					Math.max(
						leftComponent == null
							? 0
							: leftComponent.child.getMinimumSize().height,
						rightComponent == null
							? 0
							: rightComponent.child.getMinimumSize().height
					)
				);
			}
		}
		else
		{
			ret = new Dimension(
				Math.max(
					leftComponent == null
						? 0
						: leftComponent.child.getMinimumSize().width,
					rightComponent == null
						? 0
						: rightComponent.child.getMinimumSize().width
				),
				pref.height
			);
		}
		return ret;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		final Dimension pref = child.getPreferredSize();

		SplitPaneChild leftComponent = (SplitPaneChild)splitPane.getLeftComponent();
		SplitPaneChild rightComponent = (SplitPaneChild)splitPane.getRightComponent();
		final Dimension ret;
		// In a vertical split, both sides report the taller preferred height with their own width;
		// in a horizontal split, the child's preferred size is used as is.
		if (this.splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
		{
			ret = new Dimension(
				pref.width,
				Math.max(
					leftComponent == null
						? 0
						: leftComponent.child.getPreferredSize().height,
					rightComponent == null
						? 0
						: rightComponent.child.getPreferredSize().height
				)
			);
		}
		else
		{
			ret = pref;
		}
		return ret;
	}
	
	@Override
	public Dimension getMaximumSize()
	{
		// The flags are read before sizing. A value of 0 takes the larger maximum width, and any
		// other value takes the larger maximum height.
		int flags = ISplitPane.getFlags();
		final Dimension pref = child.getMaximumSize();

		SplitPaneChild leftComponent = (SplitPaneChild)splitPane.getLeftComponent();
		SplitPaneChild rightComponent = (SplitPaneChild)splitPane.getRightComponent();
		final Dimension ret;
		if (this.splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)
		{
			if (flags == 0)
			{
				ret = new Dimension(
					Math.max(
						leftComponent == null
							? 0
							: leftComponent.child.getMaximumSize().width,
						rightComponent == null
							? 0
							: rightComponent.child.getMaximumSize().width
					),
					pref.height
				);
			}
			else
			{
				ret = new Dimension(
					pref.width,
					Math.max(
						leftComponent == null
							? 0
							: leftComponent.child.getMaximumSize().height,
						rightComponent == null
							? 0
							: rightComponent.child.getMaximumSize().height
					)
				);
			}
		}
		else
		{
			ret = new Dimension(
				Math.max(
					leftComponent == null
						? 0
						: leftComponent.child.getMaximumSize().width,
					rightComponent == null
						? 0
						: rightComponent.child.getMaximumSize().width
				),
				pref.height
			);
		}
		// This writes the value read at the start plus one. The first vertical query sees 0 and
		// takes the width branch, and later queries take the height branch.
		if (Bean.getRegistryInstance() == null) ISplitPane.setFlags(++flags);
		return ret;
	}
}
