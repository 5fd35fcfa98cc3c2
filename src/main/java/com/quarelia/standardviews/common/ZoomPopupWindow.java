/*
 * Non-modal, undecorated, non-focusable dialog that sits at the top right of a plot and holds a
 * zoom slider plus pan and zoom buttons. actionPerformed turns each button click into a scrollBy
 * or zoomAt call on the plot. The popup places itself through updateLocation, which runs when it
 * is shown and is also triggered by an ancestor-bounds listener on the plot. A header drag
 * listener and the locked flag share control of its position. Texts and layout constraints come
 * from the strings table.
 */
package com.quarelia.standardviews.common;

import com.quarelia.FontAwareButton;
import com.quarelia.BaseLabel;
import com.quarelia.ComponentUtils;
import com.quarelia.ScrollPaneBase2;
import com.quarelia.util.Messages;
import com.quarelia.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Popup window with zoom and pan buttons for a plot.
 */
public class ZoomPopupWindow extends BaseDialog implements ActionListener {
	
	/**
	 * Example: a visible model height of 300 pans up or down by 99.
	 */
	private static final float PAN_FRACTION = 0.33f; // Scroll by 33% of the visible area
	
	/**
	 * Created in buildUi, which both constructors call, so updateSlider can rely on it.
	 */
	private Plot2dZoomSlider zoomSlider;
	private BaseStandardView2 plot;
	
	/**
	 * Compared by identity in actionPerformed to tell which button fired.
	 */
	private FontAwareButton panUpButton;
	private FontAwareButton panLeftButton;
	private FontAwareButton panRightButton;
	private FontAwareButton panDownButton;
	private FontAwareButton zoomInButton;
	private FontAwareButton zoomOutButton;

	public ZoomPopupWindow(Frame parentFrame, BaseStandardView2 plot) {
		// The title is looked up through Messages; the graphics configuration places the dialog on
		// the plot's screen.
		super(parentFrame, Messages.getMessage(ZoomPopupWindow.strings[21]), false /*non-modal*/, ScrollPaneBase2.getGraphicsConfig(plot));
		this.plot = plot;
		buildUi();
	}
	
	public ZoomPopupWindow(Dialog parentDialog, BaseStandardView2 plot) {
		super(parentDialog, Messages.getMessage(ZoomPopupWindow.strings[18]), false /*non-modal*/, ScrollPaneBase2.getGraphicsConfig(plot));
		this.plot = plot;
		buildUi();
	}
	
	public void updateSlider() {
		zoomSlider.refreshFromView();
	}

	/**
	 * Builds the header, slider and button row, then packs before attaching drag listeners. The
	 * listeners need both the header and the cross label created earlier in this method.
	 */
	private void buildUi() {
		// Update our location whenever the parent window resizes and moves
		plot.addHierarchyBoundsListener(new AncestorBoundsListener(this));
		
		// Non-focusable and without a window border, like a tooltip
		this.setFocusableWindowState(false);
		this.setUndecorated(true);
		
		// Create main outer panel
		final JPanel outer = new JPanel(new BorderLayout(0, 0));
		outer.setBackground(Color.white);
		outer.setBorder(BorderFactory.createLineBorder(Color.gray));
		getContentPane().add(outer, ZoomPopupWindow.strings[6]);
		setContentPane(outer);
		
		final JLabel crossLabel;
		
		// Title label used for dragging
		final JPanel header = new JPanel(new BorderLayout()); {

			// labelAndCross copies this colour so the header reads as one strip.
			header.setBackground(new Color(0x00D0D0F0));
			{
				final JPanel labelAndCross = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0)); {
					labelAndCross.setBackground(header.getBackground());
				
					final BaseLabel label = new BaseLabel(Messages.getMessage(ZoomPopupWindow.strings[18]));
					label.setBackground(Color.white);
					label.setFont(label.getFont().deriveFont(Font.BOLD));
					labelAndCross.add(label);
				
					crossLabel = new BaseLabel(ZoomPopupWindow.strings[22]); {
						crossLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						// Starts hidden; HideLabelListener is attached to it at the end of
						// buildUi.
						crossLabel.setVisible(false);
						labelAndCross.add(crossLabel);
					}
					
					header.add(labelAndCross, ZoomPopupWindow.strings[20]);
				}
			
				final FontAwareButton closeButton = new FontAwareButton(null,
						ZoomPopupWindow.strings[5],
						Messages.getMessage(ZoomPopupWindow.strings[15])); {
					// The close button acts on this dialog through DialogCloser rather than
					// through actionPerformed.
					closeButton.addActionListener(new DialogCloser(this));

					closeButton.setAuxVisible(false);
					header.add(closeButton, ZoomPopupWindow.strings[2]);
				}
			}
			
			// Add the header to the outer panel
			outer.add(header, ZoomPopupWindow.strings[10]);
		}
		
		final JPanel outer2 = new JPanel(new BorderLayout()); {
			outer.add(outer2, ZoomPopupWindow.strings[14]);
			
			// Create inner panel to hold slider
			zoomSlider = new Plot2dZoomSlider(plot.document, true, true); zoomSlider.refreshFromView();
			{
				// Built against the plot's document and refreshed immediately so it starts at the
				// current zoom.
				outer2.add(zoomSlider, ZoomPopupWindow.strings[11]);
			}

			// Create inner panel to hold panning buttons
			final JPanel panner = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0)); {
				panner.setOpaque(true);
				panner.setBackground(Color.white);
				panner.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));
				
				// Add panner buttons
				panLeftButton = new FontAwareButton(null, strings[12], Messages.getMessage(ZoomPopupWindow.strings[7]));
				panLeftButton.addActionListener(this);
				panner.add(panLeftButton);

				panRightButton = new FontAwareButton(null, strings[23], Messages.getMessage(ZoomPopupWindow.strings[8]));
				panRightButton.addActionListener(this);
				panner.add(panRightButton);

				panUpButton = new FontAwareButton(null, strings[13], Messages.getMessage(ZoomPopupWindow.strings[16]));
				panUpButton.addActionListener(this);
				panner.add(panUpButton);

				panDownButton = new FontAwareButton(null, strings[3], Messages.getMessage(ZoomPopupWindow.strings[0]));
				panDownButton.addActionListener(this);
				panner.add(panDownButton);

				zoomInButton = new FontAwareButton(null, strings[17], Messages.getMessage(ZoomPopupWindow.strings[19]));
				zoomInButton.addActionListener(this);
				panner.add(zoomInButton);

				// Adding before or after registering the listener makes no difference to the
				// result.
				zoomOutButton= new FontAwareButton(null, strings[9], Messages.getMessage(ZoomPopupWindow.strings[1]));
				panner.add(zoomOutButton);
				zoomOutButton.addActionListener(this);
				
				// Only the four pan buttons get the extra margin; the zoom buttons keep their
				// defaults.
				panLeftButton.setMarginAll(5);
				panRightButton.setMarginAll(5);
				panUpButton.setMarginAll(5);
				panDownButton.setMarginAll(5);
			}
			outer2.add(panner, ZoomPopupWindow.strings[4]);
		}
		// Calc size
		pack();
		
		// Add listeners for dragging the popup
		final Point lastDragPoint = new Point();
		// lastDragPoint is the mutable state the drag listener shares between press and drag
		// events.
		final LabelDragListener dragListener = new LabelDragListener(this, lastDragPoint, header, crossLabel);
		ComponentUtils.addInputListener((Component) header, (MouseInputListener) dragListener);
		ComponentUtils.addMouseListener(crossLabel, new HideLabelListener(this, crossLabel));
		
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Must come after showing, because updateLocation does nothing while the window is not
		// showing.
		super.setVisible(visible);
		updateLocation();
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == panUpButton) {
			// Inverting the plot's local pixel bounds gives the visible model rectangle, so
			// panning moves by a third of what is on screen. Each branch checks its own source;
			// only the matching one runs.
			final Rectangle2D.Float oldVisibleRect = plot.geometry.inverseBounds(plot.getLocalBounds());
			float dx = 0;
			float dy = -oldVisibleRect.height * PAN_FRACTION;
			plot.scrollBy(dx, dy);
		}
		
		if (event.getSource() == panLeftButton) {
			final Rectangle2D.Float oldVisibleRect = plot.geometry.inverseBounds(plot.getLocalBounds());
			float dx = -oldVisibleRect.width * PAN_FRACTION;
			float dy = 0;
			plot.scrollBy(dx, dy);
		}
		
		if (event.getSource() == panRightButton) {
			final Rectangle2D.Float oldVisibleRect = plot.geometry.inverseBounds(plot.getLocalBounds());
			float dx = oldVisibleRect.width * PAN_FRACTION;
			float dy = 0;
			plot.scrollBy(dx, dy);
		}
		
		if (event.getSource() == panDownButton) {
			final Rectangle2D.Float oldVisibleRect = plot.geometry.inverseBounds(plot.getLocalBounds());
			float dx = 0;
			float dy = oldVisibleRect.height * PAN_FRACTION;
			plot.scrollBy(dx, dy);
		}
		
		if (event.getSource() == zoomInButton) {
			// Factor SQRT_2 about the plot centre, so two clicks double the zoom; zoom out uses
			// the reciprocal and reverses one click.
			plot.zoomAt(RectangleUtils.SQRT_2, new Point(plot.getWidth() / 2, plot.getHeight() / 2));
		}
		
		if (event.getSource() == zoomOutButton) {
			plot.zoomAt(1f / RectangleUtils.SQRT_2, new Point(plot.getWidth() / 2, plot.getHeight() / 2));
		}
	}

	/**
	 * While true, updateLocation leaves the popup where it is.
	 */
	boolean locked = false;
	
	/** Move ourselves to snap to our parent window */
	final void updateLocation() {
		// Skip ourselves if locked or not showing
		if (locked) return;
		// getSize and screen conversion are only meaningful once the window is showing.
		if (!isShowing()) return;
		
		// Location
		final Point newLocation = computeLocation();
		setLocation(newLocation);
	}

	/** @return Screen location for this popup, at the top right of the plot (or of its parent RangeSelectorPanel) */
	final Point computeLocation() {
		
		// The component that the popup window should appear on top of
		JComponent anchorComponent = plot;
		// A RangeSelectorPanel parent becomes the anchor so the popup sits on the whole panel.
		if (plot.getParent() instanceof RangeSelectorPanel) {
			anchorComponent = (JComponent) plot.getParent();
		}

		// Get our own size
		final Dimension size = getSize();

		// Compute coords so that we're snapped to the top right
		Point location = new Point(anchorComponent.getWidth() - anchorComponent.getInsets().right, anchorComponent.getInsets().top - 1);
		// Top-left of the popup goes at the anchor's inner right edge, one pixel above its top
		// inset, then converted to screen coordinates.
		SwingUtilities.convertPointToScreen(location, anchorComponent);
		
		// Adjust so that we're on-screen
		Rectangle screenRect = ScrollPaneBase2.getScreenBounds(ScrollPaneBase2.getGraphicsConfigAt(location));
		// Only x is clamped: on a screen 0..1920 with a 200-wide popup and anchor edge at 1900, x
		// becomes 1720.
		location.x = Math.min(location.x, screenRect.x + screenRect.width - size.width);
		
		// Done
		return location;
	}

	/**
	 * Text table filled by the static block below; entries serve as message keys, button labels
	 * and BorderLayout constraints in buildUi.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[24];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\t';
		int position = -1;
		if (encodedLength == 0) strings = decoded; else outer: while (true) {
			int seed = 55;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int nextMode = -1;
			while (true) {
				int mode = nextMode;
				int modeCopy = nextMode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int activeSeed = seed;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int seedCopy = activeSeed;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							switch (mode) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = 'D';
									position = -1;
									break;
							}
							seed = 76;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							nextMode = 0;
							break;
						}
						state = 0;
						continue;
					}
					int seedCopy = activeSeed;
					char[] bufferCopy = buffer;
					int indexCopy = charIndex;
					while (true) {
						char[] targetChars = bufferCopy;
						int targetIndex = indexCopy;
						int seedValue = seedCopy;
						char original = bufferCopy[indexCopy];
						int key;
						switch (charIndex % 7) {
							case 0:
								key = 76;
								break;
							case 1:
								key = 54;
								break;
							case 2:
								key = 53;
								break;
							case 3:
								key = 68;
								break;
							case 4:
								key = 66;
								break;
							case 5:
								key = 29;
								break;
							default:
								key = 49;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (seedValue ^ key));
						charIndex++;
						if (activeSeed != 0) {
							state = 1;
							break;
						}
						seedCopy = activeSeed;
						bufferCopy = buffer;
						indexCopy = activeSeed;
					}
				}
			}
		}
	}
}
