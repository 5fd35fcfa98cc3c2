package com.quarelia;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The bar between two panes of a dock container. Dragging it moves the border
 * between the panes, its two arrow buttons collapse one of the panes or bring
 * it back, and its handle turns the split around by ninety degrees.
 */
public class IDockDivider extends JPanel {

	private static final long serialVersionUID = 1L;

	/** How long the highlight of a hovered divider takes to fade in or out. */
	private static final int HIGHLIGHT_MILLIS = 150;

	/** The container whose panes this divider separates. */
	final IDockContainer container;

	/** The orientation of the container: {@link IDockContainer#VERTICAL} when the panes stand side by side. */
	int kind;

	/** The orientation of the split, as a {@link JSplitPane} constant. */
	int orientation;

	/** How far the highlight has faded in, from 0 to 1. */
	float animationPosition;

	/** The drag in progress, or null. */
	DividerDrag drag;

	/** The component that also sends the mouse events of a drag. */
	java.awt.Component listenedComponent;

	JButton firstButton;
	JButton secondButton;
	final DividerPane handle;

	private boolean hovered;
	private final DividerTransition transition;
	private final DividerMouseHandler mouseHandler;

	IDockDivider(IDockContainer container) {
		super(null);
		this.container = container;
		setOpaque(false);
		setLayout(new DockDividerLayout(this));
		this.transition = new DividerTransition(this, HIGHLIGHT_MILLIS);
		this.mouseHandler = new DividerMouseHandler(this);
		addMouseListener(this.mouseHandler);
		addMouseMotionListener(this.mouseHandler);

		this.handle = new DividerPane(this);
		this.handle.addActionListener(new DividerActionListener2(this));
		add(this.handle);

		updateOrientation();
		new DockDividerPanel(this, this);
	}

	/**
	 * Follows the orientation of the container: sets the cursor and the
	 * direction of the arrow buttons.
	 */
	public void updateOrientation() {
		this.kind = this.container.getOrientation();
		boolean sideBySide = this.kind == SwingConstants.VERTICAL;
		this.orientation = sideBySide ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
		setCursor(Cursor.getPredefinedCursor(sideBySide ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));

		if (this.firstButton != null) {
			remove(this.firstButton);
		}
		if (this.secondButton != null) {
			remove(this.secondButton);
		}
		this.firstButton = createArrowButton(sideBySide ? SwingConstants.WEST : SwingConstants.NORTH, true);
		this.secondButton = createArrowButton(sideBySide ? SwingConstants.EAST : SwingConstants.SOUTH, false);
		add(this.firstButton);
		add(this.secondButton);
		revalidate();
		repaint();
	}

	private JButton createArrowButton(int direction, boolean collapseFirst) {
		JButton button = new BasicArrowButton(direction);
		button.setFocusable(false);
		button.setBorderPainted(false);
		button.setCursor(Cursor.getDefaultCursor());
		button.addActionListener(new DockDividerToggleListener(this, collapseFirst));
		return button;
	}

	/** Whether the divider is drawn highlighted: while the mouse is over it or it is dragged. */
	public boolean isHighlighted() {
		return this.hovered || this.drag != null;
	}

	void setHovered(boolean hovered) {
		if (this.hovered == hovered) {
			return;
		}
		this.hovered = hovered;
		this.transition.setShown(hovered, true);
	}

	/** The size of the arrow buttons and the handle across the divider. */
	public int getThickness() {
		return IDockContainer.getMinSize();
	}

	/** The width of the bar between the panes. */
	public int getBaseSize() {
		return this.container.getEffectiveSize();
	}

	/** Starts a drag: the container shows where the divider would go. */
	void prepareDrag() {
		this.container.beginDividerDrag(this);
	}

	/** Moves the shown position of a drag in progress. */
	void setPosition(int location) {
		this.container.dragDivider(this, location);
	}

	/** Ends a drag: the panes take the room that the new position gives them. */
	void moveTo(int location) {
		this.container.endDividerDrag(this, location);
	}
}
