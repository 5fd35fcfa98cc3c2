/*
 * Frames an AbstractConfigPanel controller built from ConnectorNode settings, and shows either the
 * controller, a scrollable MainView or an AlternateView depending on the settings' mode. The panel
 * places a wrapper inside its insets, sizes the content within it, and reports a preferred size
 * scaled by settings.getScale with a minimum height. It also acts as its own mouse listener;
 * styleComponents registers it on nested panels and labels. When the pointer is within edgeSize of
 * the left, right or bottom edge, it sets a matching resize cursor on the settings' root
 * component, and it restores the default cursor unless a ResizeTool overlay is active.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.MouseDispatcher;
import com.quarelia.ScrollBarOverlay;
import com.quarelia.ScrollPolicy;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.ValueUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/** Wrapper for {@link AbstractConfigPanel} that shows resize cursors when the mouse is over an edge and
* provides some sizing constraints.
*/
public class ResizablePanel extends JPanel implements MouseInputListener {

	/**
	 * Applied before scaling, so with scale 0.5 the smallest preferred height is 100.
	 */
	private static final int minHeight = 200;

	public final ConnectorNode settings;

	protected final JPanel contentPanel = new JPanel();

	protected final AbstractConfigPanel controller;

	private final JPanel wrapper = new JPanel(null);

	/**
	 * Width of the cursor-sensitive band; the left, right and bottom borders use the same width,
	 * so the band lies over the border, while the top border is 3.
	 */
	private static final int edgeSize=4;

	private MainView mainView;
	private AlternateView alternateView;

	public ResizablePanel(final ConnectorNode settings) {
		super(null);
		this.settings = settings;

		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(3, edgeSize, edgeSize, edgeSize));

		// The controller must exist and be initialized before updateContent, which may add it to
		// contentPanel.
		controller = AbstractConfigPanel.create(settings);
		controller.initialize();

        contentPanel.setLayout(new BorderLayout());
		contentPanel.setOpaque(false);
		updateContent();

		add(wrapper);
		wrapper.add(contentPanel);
		wrapper.setOpaque(false);
	}

    protected void updateContent(){
        // Show the controller or one of the two views, depending on the mode setting
        contentPanel.removeAll();

        String mode = settings.getState().mode.getValue();

        // Any mode other than the CONTROLLER or SCROLL text, including null, falls through to
        // AlternateView.
        if (ValueUtils.equalObjects(mode, ErrorValue.CONTROLLER.getText())) {
            contentPanel.add(controller);
        } else if (ValueUtils.equalObjects(mode, ErrorValue.SCROLL.getText())) {

            // Each view is created and attached once, then reused on later mode switches; only the
            // scroll pane around MainView is rebuilt on each call.
            if (mainView == null) {
                mainView = new MainView(settings);
                mainView.attach(null);
            }
            ScrollPolicyPane scrollPane = new ScrollPolicyPane(mainView, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED) ;
            ScrollBarOverlay.markOverlay(scrollPane, true, true);
            contentPanel.add(scrollPane);

        } else {

            if (alternateView == null) {
                alternateView = new AlternateView(settings);
                alternateView.attach(null);
            }
            contentPanel.add(alternateView);
        }

        // Needed after removeAll and add so the new child is laid out and drawn.
        revalidate();
        repaint();
    }
	protected void refreshAll() {
		controller.setOwner(this);
		styleComponents(this);
	}

	public void styleComponents(Component comp) {
		// Walks the whole component tree, this panel included, adding this as input listener to
		// every JPanel and JLabel.
		if (comp instanceof JPanel || comp instanceof JLabel)
			MouseDispatcher.addInputListener(comp, this);
		if (comp instanceof Container) {
			final Container cont = (Container) comp;
			for (int i = 0; i < cont.getComponentCount(); i++)
				styleComponents(cont.getComponent(i));
		}
	}

	protected void onVisible() {
		if (settings.getBlock().isCollapsible())
			controller.onClose();
	}

	protected void onHide() {
		 if (controller != null)
			 controller.onActivate();
	}

	protected void onReset() {
		controller.refresh();
		styleComponents(this);
	}

	public void setProperty(String key, String value) {
		controller.showStatus(key, value);
	}


	protected void onStateChanged(ModelChangeEvent event) {
		// A null event is treated like a hidden or archived change and refreshes the controller
		// and any MainView.
		if (event == null || event.hidden || event.archived) {
			controller.updateView();
			//Also refresh the mainView if it exists
			if (mainView != null){
				mainView.onChange();
			}

		}
	}

	protected void onDispose() {
		if(controller instanceof AbstractResettableModel){
			AbstractResettableModel resettableController = (AbstractResettableModel)controller;
			resettableController.reset();
		}
	}

	@Override
	public void doLayout() {
		final Rectangle wb = new Rectangle(getSize());
		ShapeGeometry.shrinkByInsets(wb, getInsets());
		wrapper.setBounds(wb);

		// At scale 1 or full width the content exactly fills the wrapper; otherwise it is at least
		// its preferred size, e.g. wrapper 300x200 and preferred 400x150 give content 400x200.
		if ( settings.getScale()==1 || settings.isFullWidth()) {
			contentPanel.setBounds(0, 0, wb.width, wb.height);
		} else {
			final Dimension contentSize = contentPanel.getPreferredSize();
			contentPanel.setBounds(0, 0, Math.max(contentSize.width, wb.width), Math.max(contentSize.height, wb.height));
		}
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension paneSize;

		// With a user-defined size the value from setPreferredSize is used; otherwise it is
		// computed from the content.
		if (settings.getBlock().userDefinedSize) {
			paneSize = super.getPreferredSize();
		} else { // Let the layout mgr. decide
			paneSize = computePreferredSize();
		}
        // Example: pane 300x150 at scale 1.5 gives width 450 and height max(150, 200) * 1.5 = 300;
        // the int casts truncate.
        int width = (int) (paneSize.width * settings.getScale());
        int height = (int) (Math.max(paneSize.height, minHeight) * settings.getScale());

		return new Dimension(width, height);
	}

	@Override
	public void setPreferredSize(Dimension newPanelSize) {
        //Ensure the panel is always at least as wide as its content's preferred width
		newPanelSize.width = Math.max(computePreferredSize().width, newPanelSize.width);
		super.setPreferredSize(newPanelSize);
	}

	public Dimension computePreferredSize() {
		final Dimension panelSize = contentPanel.getPreferredSize();
		ShapeGeometry.growDimensionByInsets(panelSize, getInsets());

        // Heights above 450 become 300 rather than 450, so 500 yields 300 while 450 stays 450.
        if( panelSize.height > 450 ){
			panelSize.height = 300;
		}
		return panelSize;
	}

	public ResizeHandle getEdgeAt(Point pt) {
		// atEast marks the left band, atWest the right band and atNorth the bottom band; the top
		// edge yields no handle. Example: width 200 and x 198 gives 198 >= 196, so RIGHT.
		final boolean atEast  = pt.getX() <= edgeSize;
		final boolean atWest  = pt.getX() >= getWidth() - edgeSize;
		final boolean atNorth = pt.getY() >= getHeight() - edgeSize;

		// Corners are tested before single edges so a point in two bands gets the corner handle.
		if (atEast && atNorth)
			return ResizeHandle.BOTTOMLEFT;
		if (atWest && atNorth)
			return ResizeHandle.BOTTOMRIGHT;
		if (atEast)
			return ResizeHandle.LEFT;
		if (atWest)
			return ResizeHandle.RIGHT;
		if (atNorth)
			return ResizeHandle.BOTTOM;

		return null;
	}

	@Override
	protected void paintComponent(Graphics target) {
		// Draws on a copy so the antialiasing hint and stroke do not reach the caller's Graphics;
		// the copy is disposed at the end.
		final Graphics2D g = (Graphics2D)target.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final Color col = settings.getBackground();
		// Both shapes start at y = -1 so no top line shows, and the border is one pixel narrower
		// so its right stroke stays inside the panel.
		final Rectangle2D.Float shape =
			new Rectangle2D.Float(0, -1, getSize().width,
		                          getSize().height);
		final Rectangle2D.Float border =
			new Rectangle2D.Float(0, -1, getSize().width-1,
		                          	  getSize().height);

		g.setPaint(col);
		g.fill(shape);

		g.setStroke(new BasicStroke(0.25f));
		g.setColor(settings.getBorderColor());
	    g.draw(border);
		g.dispose();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		updateCursor(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		updateCursor(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		resetCursor(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		updateCursor(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		resetCursor(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		updateCursor(e);
	}

	private void updateCursor(MouseEvent evt) {

		// Only events whose source is this panel itself change the cursor, and locked settings
		// suppress all changes.
		if(evt.getSource() == this) {
			if (settings.isLocked())
				return;
			final ResizeHandle edge = getEdgeAt(evt.getPoint());
			// A point outside every band returns null, which matches no case and leaves the cursor
			// unchanged.
			if(edge == ResizeHandle.LEFT)
				settings.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			if(edge == ResizeHandle.BOTTOMLEFT)
				settings.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			if(edge == ResizeHandle.BOTTOM)
				settings.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
			if(edge == ResizeHandle.BOTTOMRIGHT)
				settings.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			if(edge == ResizeHandle.RIGHT)
				settings.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		}
	}

	private void resetCursor(MouseEvent evt) {
		if(evt.getSource()==this) {
			// While a ResizeTool overlay is active, the current cursor is kept rather than reset.
			if(settings.getFlowPanel().getOverlays().getOverlay() instanceof ResizeTool)
				return;
			settings.getRootComponent().setCursor(Cursor.getDefaultCursor());
		}
	}

	protected void handleEvent(ChangeEvent2 event) {
		controller.handleEvent(event);
	}

	protected void disposeAlternate(){
		// Closes the alternate view only if one was created; the field still refers to it
		// afterwards.
		if(alternateView != null){
			alternateView.close();
		}
	}
}
