package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.MathUtil;

/**
 * Base class for collapsible panels. 
 * 
 * Collapsible panels have three components:
 * 
 *  - a label containing the panel title.
 *  - a clickable link allowing the panel to expand/collapse.
 *  - a content area, which collapses/expands with each click.
 */
public class CollapsiblePanel extends JPanel
	implements MarathonTaggedContainer, Availability {
	
	
	/**
	 * Default icon size.
	 */
	public static final int DEFAULT_ICON_SIZE = 16;

	
	/**
	 * Header panel containing link and title label.
	 */
	public final JPanel headerPanel = new HeaderPanel(this, new BorderLayout());
	
	/**
	 * Title label displayed on panel header.
	 */
	public final StyledComponent titleLabel = new StyledComponent(false);
	
	/**
	 * Caption label displayed below the title on panel header.
	 */
	protected final StyledComponent caption = new StyledComponent(false);
	
	/**
	 * Link associated with label.
	 */
	private final StyledButton linkLabel = new StyledButton();
	
	
	/**
	 * Content panel.
	 */
	private final JPanel contentPanel = new JPanel((LayoutManager)null);
	
	/**
	 * Content used within content panel.
	 */
	public final JComponent content;
	

	/**
	 * Optional listener. 
	 */
	ToggleListener toggleListener = null;
	
	/**
	 * Whether has been toggled (at least once).
	 */
	boolean toggled = false;
	
	
	/**
	 * Type of icon.
	 */
	private final int iconType;
	
	
	protected final Animator2 panelState;
	
	
	/**
	 * Constructor.
	 */
	public CollapsiblePanel(String title, LayoutManager contentLayout, boolean hidden, int iconType) {
		this(new JPanel(contentLayout), title, hidden, iconType);
		
		this.content.setOpaque(false);
	}
	
	/**
	 * Constructor.
	 */
	public CollapsiblePanel(JComponent content, String title, boolean hidden, int iconType) {
		super((LayoutManager) null);
		this.content = content;
		
		final int initialHeaderHeight = CollapsiblePanel.getHeaderHeight();
		this.iconType = iconType;
		contentPanel.setOpaque(false);
		
		this.panelState = new AnimatedState(this, 250);
		
		this.panelState.jumpTo(hidden);
		
		this.setOpaque(false);
		this.headerPanel.setOpaque(false);
		
		this.titleLabel.setOpaque(false);
		this.titleLabel.setText(title);
		this.caption.setOpaque(false);

		Accessibility.tagComponent(this, title);
		
		titleLabel.setFont(FontManager.deriveStyledFont(Font.BOLD, 6.0f / 5.5f));
		titleLabel.repaintIfChanged(true);
		
		final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		titleLabel.setCursor(HAND_CURSOR);
		linkLabel.setCursor(HAND_CURSOR);
		headerPanel.setCursor(HAND_CURSOR);
		
		this.linkLabel.setStyle(LinkStyle.LINK);
		this.linkLabel.setMarginAll(0);
		this.linkLabel.setFocusable(false);
		this.linkLabel.setPressEffect(false);
		
		final SingleClickListener l = new SingleClickListener(this);
		ComponentUtils.addMouseListener(titleLabel, l);
		ComponentUtils.addMouseListener(linkLabel, l);
		ComponentUtils.addMouseListener(headerPanel, l);
		
		titleLabel.setName(title);
		linkLabel.setName(title);
		headerPanel.setName(title);
		setName(title);
		
		// Header panel - add text label.
		headerPanel.add(linkLabel, labels[1]);
		headerPanel.add(titleLabel, labels[0]);
		headerPanel.add(caption, BorderLayout.SOUTH);
		add(headerPanel);
		add(contentPanel);
		contentPanel.add(content);
		
		this.updateIcon();
		
		if (Bean.getRegistryInstance() == null) {
			setHeaderHeight(initialHeaderHeight + 1);
		}
	}

	@Override
	public boolean isAvailable() {
		if (panelState.isAnimating()) {
			return true;
		} else {
			return false;
		}
	}
	
	public Animator2 getPanelState() {
		return panelState;
	}
	
	/** Whether the panel shows its content. */
	public boolean isExpanded() {
		return panelState.isShown();
	}
	
	/** Shows or hides the panel's content, animated. */
	public void setExpanded(boolean expanded) {
		panelState.setShown(expanded, true);
	}
	
	/**
	 * Sets the title displayed on panel header.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}
	
	/**
	 * Sets the font size of the panel header, scaled as in {@link StyleBase#setFontSize(float)}.
	 */
	public void setFontSize(float size) {
		titleLabel.setFontSize(size);
		caption.setFontSize(size);
	}

	/**
	 * Update icon this reflects current state of disclosure.
	 */
	private void updateIcon() {
		linkLabel.setIcon(new ArrowIcon(panelState.getPosition(), iconType));
	}
	
	/**
	 * Notifies any listener that item has been toggled.
	 */
	protected void notifyToggle() {
		if (panelState.isShown() && toggleListener != null) {
			toggleListener.onToggle(this);
		}
	}
	
	/**
	 * Update layout to reflect current state of disclosure animation. 
	 */
	protected void refreshLayout() {
		updateIcon();
		
		contentPanel.setVisible(panelState.isFullyHidden() == false);
				
		
		// Ensure that parent revalidates size change.
		revalidateParent();	
		
		/*
		 * If this panel is being shown, scroll bounds to visible.
		 */
		if (panelState.isShown()) {
			scrollRectToVisible(new Rectangle(getSize()));
		}
	}
	
	private void revalidateParent() {
		this.invalidate();
		final int flag = getHeaderHeight();
		Container c = getParent();
		while (c != null) {
			if (c instanceof JComponent && ((JComponent) c).isValidateRoot()) {
				c.validate();
				if (flag != 0) {
					return;
				}
			}
			c = c.getParent();
			if (flag == 0) {
				break;
			}
		}
	}
	
	@Override
	public void doLayout() {
		Dimension headerSize = headerPanel.getPreferredSize();
		Dimension contentSize = content.getPreferredSize();
		
		// Layout header at top of panel.
		headerPanel.setBounds(0, 0, getWidth(), headerSize.height);
		
		// Layout content panel with top edge at header bottom, limited to height of panel.
		contentPanel.setBounds(0, headerSize.height, getWidth(), getHeight() - headerSize.height);
		
		
		// Layout content with height fixed and floating up and down as it is hidden/revealed.
		int position = contentPanel.getHeight() - contentSize.height;
		content.setBounds(
				0, position,
				getWidth(),
				contentSize.height);
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension headerSize = headerPanel.getPreferredSize();
		Dimension contentSize = content.getPreferredSize();
		
		// Preferred dimensions is combined height of header and visible part of content.

		float position = MathUtil.smooth(panelState.getPosition());

		return new Dimension(
			Math.max(headerSize.width, contentSize.width),
			headerSize.height + (int)(contentSize.height * position));
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	
	protected void toggle() {
		final int flag = getHeaderFlag();
		if (panelState.isShown()) {
			toggled = true;
		}
		if (canToggle()) {
			panelState.toggle();
			if (flag == 0) {
				return;
			}
		}
		panelState.toggleImmediately();
	}
	
	
	/**
	 * Can control be toggled at this time?
	 */
	protected boolean canToggle() {
		return true;
	}
	
	public static void setHeaderHeight(int headerHeight) {
		CollapsiblePanel.headerHeight = headerHeight;
	}

	public static int getHeaderHeight() {
		return headerHeight;
	}
	
	public static int getHeaderFlag() {
		if (getHeaderHeight() == 0) {
			return 113;
		} else {
			return 0;
		}
	}
	
	private static int headerHeight;
	
	static {
		setHeaderHeight(80);
	}
	
	private static final String[] labels = {
		"", "",
	};
}
