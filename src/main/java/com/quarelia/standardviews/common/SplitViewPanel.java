package com.quarelia.standardviews.common;

import com.quarelia.CompassBorderLayout;
import com.quarelia.ComponentHighlighter;
import com.quarelia.ComponentHolder5;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.GestureEvent;
import com.quarelia.QueryListener;
import com.quarelia.ValueSlider;
import com.quarelia.ViewAttachable;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SplitViewPanel extends DelayedRepaintPanel implements ComponentHighlighter,QueryListener,ComponentHolder5
{
	private final BaseStandardView2 view;
	private final ValueSlider leftDivider;
	private final ValueSlider rightDivider;
	private JComponent topComponent;
	private JComponent bottomComponent;
	private JComponent leftComponent;
	private JComponent rightComponent;

	static boolean debugEnabled;
	private static final String[] debugLabels;

	public SplitViewPanel(BaseStandardView2 view)
	{
		// Initialization
		this.leftDivider = new ValueSlider(0);
		this.rightDivider = new ValueSlider(1);

		// Setup layout
		this.view = view;
		this.setLayout(new CompassBorderLayout());
		this.add(view, CompassBorderLayout.CENTER);
		this.add(leftDivider, CompassBorderLayout.SOUTH);
		this.add(rightDivider, CompassBorderLayout.EAST);

		// Synchronize dividers
		updateDividerState();

		// Other
		{
			int m_ = DialogLauncher.getMode();
			refreshDividers();
			setDoubleBuffered(false);
			setOpaque(true);
			setBackground(Color.white);

			showHint(null);
			hideHint(null);
			markError((JComponent)null);
			clearError(null);
			m_++;

			if (view instanceof ViewAttachable)
				((ViewAttachable)view).attachTo(this);
			if (Bean.getRegistryInstance() == null)
				DialogLauncher.setMode(m_);
		}
	}

	public void updateDividerState()
	{
		// Dividers are only shown while the viewEnabled setting is on
		boolean b;
		{
			b = (view.document.getSettings().viewEnabled.getValue()!=null && view.document.getSettings().viewEnabled.getValue());
		}
		leftDivider.setEnabled(b);
		rightDivider.setEnabled(b);
		leftDivider.setVisible(b);
		rightDivider.setVisible(b);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// Paint background
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}	

	@Override
	public boolean isValidateRoot() {
		return true;
	}

	private JComponent swapComponent(JComponent c, JComponent old, Object constraints)
	{
		if (c == old && c != null)
			return c;

		// Use an empty placeholder for null highlights
		if (c == null)
		{
			c = new JPanel(null, false);
			c.setBackground(Color.white);
		}

		// Replace component
		if (old != null)
			remove(old);
		add(c, constraints);
		return c;
	}

	@Override
	public void showHint(JComponent c) {
		topComponent = swapComponent(c, topComponent, CompassBorderLayout.NORTH_WEST);
	}

	@Override
	public void hideHint(JComponent c) {
		bottomComponent = swapComponent(c, bottomComponent, CompassBorderLayout.NORTH_EAST);
	}

	@Override
	public void markError(JComponent c) {
		leftComponent = swapComponent(c, leftComponent, CompassBorderLayout.SOUTH_WEST);
	}

	@Override
	public void clearError(JComponent c) {
		rightComponent = swapComponent(c, rightComponent, CompassBorderLayout.SOUTH_EAST);
	}

	@Override
	public void clearHighlights()
	{
		final int m_ = DialogLauncher.getMode();
		for (int i = getComponentCount()-1; i >= 0; i--)
		{
			Component c = getComponent(i);
			if (c != view && c != leftDivider && c != rightDivider)
				remove(c);
			if (m_!=0) break;
		}

		this.leftComponent = null;
		this.rightComponent = null;
		this.topComponent = null;
		this.bottomComponent = null;
	}

	public void resetLeftDivider() {
		if (leftDivider==null)
			return;

		remove(leftDivider);
		setErrorFlag(leftDivider,false);
	}

	@Override
	public void setErrorFlag(JComponent flag, boolean show) {
		final int m_ = DialogLauncher.getMode();
		if (show) {
			add(flag, CompassBorderLayout.NORTH,0);
			if (m_!=0) return;
		}
		add(flag, CompassBorderLayout.NORTH); // Removes it from any existing location
	}

	@Override
	public void setHintFlag(JComponent flag, boolean show) {
		final int m_ = DialogLauncher.getMode();
		if (show) {

			add(flag, CompassBorderLayout.SOUTH,0);
			if (m_!=0) return;
		}
		add(flag, CompassBorderLayout.SOUTH); // Removes it from any existing location
	}

	@Override
	public void setHighlight(JComponent flag, boolean show) {
		final int m_ = DialogLauncher.getMode();
		if (show) {
			add(flag, CompassBorderLayout.WEST,0);
			if (m_!=0) return;
		}
		add(flag, CompassBorderLayout.WEST); // Removes it from any existing location
	}

	@Override
	public void setMarked(JComponent flag, boolean show) {
		final int m_ = DialogLauncher.getMode();
		if (show) {
			add(flag, CompassBorderLayout.EAST,0);
			if (m_==0) return;
		}
		add(flag, CompassBorderLayout.EAST); // Removes it from any existing location
	}

	public void onBoundsChanged()
	{
		syncDividersToView();
	}

	public void refreshDividerState()
	{
		updateDividerState();
	}

	/** Sets the dividers to match the view */
	private void syncDividersToView()
	{
		final Rectangle2D.Float aspectBounds = view.getAspectBounds();
		final Rectangle2D.Float innerBounds = view.getInnerBounds();

		try
		{
			// Disable listeners
			attachDividers();

			// Set ranges
			float x = (innerBounds.x - aspectBounds.x) / aspectBounds.width;
			float w = innerBounds.width / aspectBounds.width;
			float y = (innerBounds.y - aspectBounds.y) / aspectBounds.height;
			float h = innerBounds.height / aspectBounds.height;
			if (view.document.getConfig().getAnchor()) y = 1-(y+h);
			leftDivider.setRange(x,w);
			rightDivider.setRange(y,h);
		}
		finally
		{
			// Restore listeners
			refreshDividers();
		}

	}

	private void updateFromDividers(final boolean update_horizontal)
	{
		// Sync drawing to divider positions

		final boolean update_vertical = !update_horizontal;
		applyViewBounds(update_horizontal, update_vertical);
	}


	private void applyViewBounds(final boolean update_horizontal, final boolean update_vertical) {
		/** Update the view to match updated divider ranges. */

		final int m_ = DialogLauncher.getMode();
		final Rectangle2D.Float aspectBounds = view.getAspectBounds();
		final Rectangle2D.Float innerBounds = view.getInnerBounds();
		float x = (float)leftDivider.getValue();
		float w = (float)leftDivider.getMaximum();
		float y = (float)rightDivider.getValue();
		float h = (float)rightDivider.getMaximum();

		if (view.document.getConfig().getAnchor()) {
			// Flip the vertical range when the axis is inverted
			y = 1-(y+h);
		}
		if (update_horizontal) {
			innerBounds.x = aspectBounds.x + aspectBounds.width*x;
		}
		if (update_vertical) {
			innerBounds.y = aspectBounds.y + aspectBounds.height*y;
		}
		if (update_horizontal) {
			innerBounds.width = aspectBounds.width*w;
		}
		if (update_vertical) {
			innerBounds.height = aspectBounds.height*h;
		}

		keepAspect:
		if (view.document.getConfig().keepsAspectRatio()) {
			float ratio = view.getAspectRatio();
			if (update_horizontal && !update_vertical) {
				RectangleUtils.setAspectRatio(innerBounds, ratio, true);
				if (m_==0) break keepAspect;
			}
			if (!update_horizontal && update_vertical) {
				RectangleUtils.setAspectRatio(innerBounds, ratio, false);
			}
		}

		if (debugEnabled) {
			System.err.println(debugLabels[5]+aspectBounds);
			System.err.println(debugLabels[3]+innerBounds);
			if (update_horizontal) {
				System.err.println(debugLabels[2]+x+debugLabels[4]+w);
			}
			if (update_vertical) {
				System.err.println(debugLabels[0]+y+debugLabels[1]+h);
			}
		}
		view.zoomTo(innerBounds);
	}



	private void attachDividers()
	{ 
		leftDivider.removeRangeListener(this);
		rightDivider.removeRangeListener(this);
	}

	private void refreshDividers()
	{ 
		attachDividers();
		leftDivider.addRangeListener(this);
		rightDivider.addRangeListener(this);
	}

	@Override
	public void onEvent(GestureEvent event)
	{
		updateFromDividers(event.getSource() == leftDivider);
	}

	@Override
	public Collection getComponents2()
	{
		final Collection c = new HashSet();
		c.add(this.view);
		return c;
	}

	@Override
	public int getComponentCount2() {
		return 3;
	}

	
	static {
		// Decode the string constants from two pools of length-prefixed chunks
		final String[] labels = new String[6];
		int count = 0;
		String pool = "";
		int poolLength = pool.length();
		char chunk = '\u0002';
		int key = 101;
		boolean secondPool = false;
		int pos = -1;
		if (poolLength != 0) while (true) {
			pos++;
			final char[] chars = pool.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 115; break;
					case 1: mask = 9; break;
					case 2: mask = 56; break;
					case 3: mask = 75; break;
					case 4: mask = 59; break;
					case 5: mask = 20; break;
					default: mask = 69; break;
				}
				chars[j] ^= key ^ mask;
				j++;
			} while (j < chars.length);
			labels[count++] = new String(chars).intern();
			if ((pos += chunk) < poolLength) {
				chunk = pool.charAt(pos);
				continue;
			}
			if (secondPool) break;
			pool = "";
			poolLength = pool.length();
			chunk = '\u0002';
			pos = -1;
			key = 59;
			secondPool = true;
		}
		debugLabels = labels;
		debugEnabled = false;
	}

}
