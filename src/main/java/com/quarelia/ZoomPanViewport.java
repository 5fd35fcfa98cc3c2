/*
 * A Swing component that hosts one content component and places it according to a ZoomPanModel,
 * which holds zoom, origin, view size and content size. The constructor wires the model to the two
 * scroll-bar policies and can subscribe to a linked viewport's model through SyncAction. It also
 * registers a ViewportUpdater on its own model. doLayout feeds the component's size into the model
 * and recomputes preferred, minimum and maximum sizes. updateChildBounds turns the model's origin
 * and content dimension into the content's bounds, centring content that is smaller than the
 * viewport. The zoom, pan and scroll methods act only on the model, never on the content's bounds
 * directly.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.MutableDimension;

public class ZoomPanViewport extends JComponent {

    public static final double SQRT_2;
    TableScrollPane scrollPane;
    JComponent content;
    private ScrollableView scrollable;
    private ScrollBarModel widthPolicy;
    private ScrollBarModel heightPolicy;
    ZoomPanModel model;
    /**
     * When false, doLayout stretches the content over the whole component and leaves the model
     * untouched.
     */
    private boolean layoutEnabled = true;
    /**
     * Two entries: 0 is printed when a float pair contains NaN, and 1 when a double pair does.
     */
    private static final String[] messages;

    // Decodes the message table.
    static {
        String[] array = new String[2];
        int n = 0;
        String s2 = "";
        int n3 = s2.length();
        int n4 = 4;
        int n5 = -1;
        if (n3 != 0) while (true) {
            ++n5;
            char[] charArray = s2.substring(n5, n5 + n4).toCharArray();
            int n7 = 0;
            do {
                int key;
                switch (n7 % 7) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 73;
                        break;
                    case 4:
                        key = 42;
                        break;
                    case 5:
                        key = 100;
                        break;
                    default:
                        key = 68;
                        break;
                }
                charArray[n7] = (char) (charArray[n7] ^ (84 ^ key));
                ++n7;
            } while (n7 < charArray.length);
            array[n++] = new String(charArray).intern();
            n5 += n4;
            if (n5 >= n3) {
                break;
            }
            n4 = s2.charAt(n5);
        }
        messages = array;
        SQRT_2 = Math.sqrt(2.0);
    }

    public JComponent asComponent() {
        return this;
    }

    public JComponent getContent() {
        return this.content;
    }

    public ZoomPanModel getModel() {
        return this.model;
    }

    public TableScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * Answers from the scroll pane's isReady state, not from the model's sizes as isOverflowing
     * does.
     */
    public boolean hasOverflow() {
        return this.scrollPane.isReady();
    }

    /**
     * Copies the content's size limits onto this component and into the model. It then overrides
     * one content axis when a scroll-bar policy is enabled and not inverted.
     */
    public void updateSize() {
        Dimension preferredSize = this.content.getPreferredSize();
        // A ScrollableView content supplies its preferred scrollable viewport size for this
        // component. The model's base size always comes from the content's plain preferred size.
        Dimension dimension = (this.scrollable == null) ? preferredSize : this.scrollable.getPreferredScrollableViewportSize();
        Dimension minimumSize = this.content.getMinimumSize();
        Dimension maximumSize = this.content.getMaximumSize();
        this.setPreferredSize(dimension);
        this.setMinimumSize(minimumSize);
        this.setMaximumSize(maximumSize);
        this.model.setZoomFactor(1.0f);
        this.model.setBaseSize(preferredSize, this.model.isKeepAspect());
        this.model.setMinimumSize(minimumSize);
        this.model.setMaximumSize(maximumSize);
        final Dimension contentDimension = this.model.getContentDimension();
        // An enabled, non-inverted height policy fixes the content width at its preferred width,
        // and an enabled, non-inverted width policy fixes the height at its preferred height.
        if (this.heightPolicy != null && this.heightPolicy.isEnabled() && !this.heightPolicy.isInverted()) {
            contentDimension.width = preferredSize.width;
        }
        if (this.widthPolicy != null && this.widthPolicy.isEnabled() && !this.widthPolicy.isInverted()) {
            contentDimension.height = preferredSize.height;
        }
    }

    /**
     * The third argument becomes heightPolicy and the fourth widthPolicy. b and b2 are used only
     * for the SyncAction on a linked viewport.
     */
    public ZoomPanViewport(final TableScrollPane scrollPane, final JComponent content, final ScrollBarModel scrollBarModel, final ScrollBarModel widthPolicy, final boolean keepAspect, final ZoomPanViewport linkedViewport, final boolean b, final boolean b2) {
        int gap = CompassBorderLayout.getGap();
        this.content = content;
        // Non-null only when the content implements ScrollableView; later steps test this before
        // reading tracking or scrollable sizes.
        this.scrollable = (this.content instanceof ScrollableView ? ((ScrollableView) this.content) : null);
        this.scrollPane = scrollPane;
        this.widthPolicy = widthPolicy;
        this.heightPolicy = scrollBarModel;
        this.content.setVisible(false);
        this.add(this.content);
        this.content.setVisible(false);
        // The last argument tells the model whether this viewport follows a linked one.
        this.model = new ZoomPanModel(this.content.getPreferredSize(), keepAspect, this.heightPolicy, this.widthPolicy, linkedViewport != null);
        if (this.scrollable != null) {
            // Tracking the viewport width locks growMin, and tracking its height locks growMax.
            this.model.growMinLocked = this.scrollable.getScrollableTracksViewportWidth();
            this.model.growMaxLocked = this.scrollable.getScrollableTracksViewportHeight();
        }
        if (linkedViewport != null) {
            linkedViewport.model.addChangeListener(new SyncAction(this, b, linkedViewport, b2));
        }
        // Runs before the ViewportUpdater is registered, so the first size setup happens with only
        // a possible SyncAction listening on another model.
        this.updateSize();
        this.content.setBounds(0, 0, 0, 0);
        // Registered before the initial 100 by 100 view size and child bounds are set, so the
        // steps that follow run with it in place.
        this.model.addChangeListener(new ViewportUpdater(this));
        this.model.setViewSize(new Dimension(100, 100), false);
        this.updateChildBounds();
        this.content.validate();
        this.setDoubleBuffered(false);
        this.setOpaque(true);
        this.setBackground(Color.white);
        if (Bean.getRegistryInstance() == null) {
            gap++;
            CompassBorderLayout.setGap(gap);
        }
    }

    /**
     * Fills the whole component with its background, white by default, and skips the superclass
     * painting; the component is set opaque in the constructor.
     */
    @Override
    public void paintComponent(final Graphics graphics) {
        graphics.setColor(this.getBackground());
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Centres each axis where the content is smaller than the component, then offsets by the
     * negated origin. Example: width 400, content 300 and origin x 20 give n = 50 and x = 30.
     * Content wider than the component gets n = 0 and x = -originX.
     */
    final void updateChildBounds() {
        final Dimension contentDimension = this.model.getContentDimension();
        final Point2D origin = this.model.getOrigin();
        int n = 0;
        int n2 = 0;
        if (contentDimension.width < this.getWidth()) {
            n = (this.getWidth() - contentDimension.width) / 2;
        }
        if (contentDimension.height < this.getHeight()) {
            n2 = (this.getHeight() - contentDimension.height) / 2;
        }
        // The casts truncate toward zero, so an origin of 10.7 places the content at -10.
        this.content.setBounds(n + (int) -origin.getX(), n2 + (int) -origin.getY(), contentDimension.width, contentDimension.height);
    }

    final Dimension getViewSize() {
        return this.getSize();
    }

    public boolean isLayoutEnabled() {
        return this.layoutEnabled;
    }

    /**
     * Revalidates this component and, when the parent is a TableScrollPane, the parent as well, so
     * the change of layout mode takes effect on both.
     */
    public void setLayoutEnabled(final boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
        this.revalidate();
        if (this.getParent() instanceof TableScrollPane) {
            ((TableScrollPane) this.getParent()).revalidate();
        }
    }

    /**
     * Skips the model entirely while layout is disabled.
     */
    @Override
    public void doLayout() {
        if (!this.isLayoutEnabled()) {
            this.content.setBounds(new Rectangle(this.getSize()));
            return;
        }
        // Pushes the current component size into the model before recomputing the size limits.
        this.model.setContentSize(this.getViewSize());
        this.updateSize();
    }

    static void checkNaNSize(final MutableDimension mutableDimension) {
        checkNaNDoubles(mutableDimension.width, mutableDimension.height);
    }

    static void checkNaNPoint(final Point2D.Double double1) {
        checkNaNDoubles(double1.x, double1.y);
    }

    /**
     * Checks position and size as two separate pairs, so one rectangle can print a stack trace
     * twice.
     */
    static void checkNaNRectFloat(final Rectangle2D.Float float1) {
        checkNaNFloats(float1.x, float1.y);
        checkNaNFloats(float1.width, float1.height);
    }

    static void checkNaNRect(final Rectangle2D.Double double1) {
        checkNaNDoubles(double1.x, double1.y);
        checkNaNDoubles(double1.width, double1.height);
    }

    /**
     * Only reports the problem: it dumps the stack and prints to standard error, with no exception
     * and no change to the values.
     */
    static void checkNaNDoubles(final double n, final double n2) {
        if (Double.isNaN(n) || Double.isNaN(n2)) {
            Thread.dumpStack();
            System.err.println(ZoomPanViewport.messages[1]);
        }
    }

    static void checkNaNFloats(final float n, final float n2) {
        if (Float.isNaN(n) || Float.isNaN(n2)) {
            Thread.dumpStack();
            System.err.println(ZoomPanViewport.messages[0]);
        }
    }

    /**
     * Centres on the rectangle's midpoint at the largest zoom that fits both axes. Example: an 800
     * by 600 viewport and a 200 by 100 rectangle at (100, 50) give centre (200, 100) and zoom
     * min(4, 6) = 4. A zero width makes that ratio infinite, so the height ratio wins.
     */
    public void zoomToRect(final Rectangle2D rectangle2D) {
        this.setCenter(new Point2D.Double(rectangle2D.getX() + rectangle2D.getWidth() / 2.0, rectangle2D.getY() + rectangle2D.getHeight() / 2.0), Math.min(this.getSize().width / rectangle2D.getWidth(), this.getSize().height / rectangle2D.getHeight()), true);
    }

    public void setCenter(final Point2D point2D, final double n, final boolean b) {
        this.model.zoomKeepingPoint(point2D, n, b);
    }

    public void setCenterZoom(final Point2D point2D, final double n, final double n2) {
        this.model.zoomAtXY(point2D, n, n2);
    }

    public double getZoom() {
        return this.model.getScaleX();
    }

    public double getFitZoom() {
        return this.model.getScaleY();
    }

    public void fitToViewport() {
        this.model.setContentSizeSilently(this.getViewSize());
    }

    /**
     * Moves the origin just far enough to bring the rectangle into view on each axis where it fits
     * the view. An axis where the rectangle is larger than the view is left unchanged.
     */
    public void scrollToVisible(final Rectangle rectangle) {
        final int level = CompassBorderLayout.getLevel();
        final Point2D origin = this.model.getOrigin();
        int y = (int) origin.getY();
        int x = (int) origin.getX();
        final Dimension dimension = new Dimension(this.model.getViewSize());
        scrollY:
        {
            // Example: origin y 100 and view height 200 with a rectangle at y 250, height 100,
            // shift y by 50 to 150. A rectangle at y 40 moves y up to 40.
            if (rectangle.height <= dimension.height) {
                if (rectangle.y > y) {
                    int delta = rectangle.y + rectangle.height - (y + dimension.height);
                    if (delta > 0) {
                        y += delta;
                    }
                    // With a non-zero CompassBorderLayout level, the top-edge check below is
                    // skipped after a downward check.
                    if (level != 0) {
                        break scrollY;
                    }
                }
                int delta = y - rectangle.y;
                if (delta > 0) {
                    y -= delta;
                }
            }
        }
        scrollX:
        {
            if (rectangle.width <= dimension.width) {
                if (rectangle.x > x) {
                    int delta = rectangle.x + rectangle.width - (x + dimension.width);
                    if (delta > 0) {
                        x += delta;
                    }
                    if (level != 0) {
                        break scrollX;
                    }
                }
                int delta = x - rectangle.x;
                if (delta > 0) {
                    x -= delta;
                }
            }
        }
        this.model.setOrigin(new Point2D.Double(x, y));
    }

    /**
     * Moves the origin by fractions of the view size, so (0.5, 0) pans right by half a view. Any
     * clamping is left to the model.
     */
    public void panByFraction(final double n, final double n2) {
        final Point2D origin = this.model.getOrigin();
        final Dimension viewSize = this.model.getViewSize();
        final Point2D.Double double1 = new Point2D.Double(origin.getX(), origin.getY());
        final Point2D.Double double2 = double1;
        double2.x += viewSize.getWidth() * n;
        final Point2D.Double double3 = double1;
        double3.y += viewSize.getHeight() * n2;
        this.model.setOrigin(double1);
    }

    public void panBy(final int n, final int n2) {
        final Point2D origin = this.model.getOrigin();
        final Point2D.Double double1 = new Point2D.Double(origin.getX(), origin.getY());
        final Point2D.Double double2 = double1;
        double2.x += n;
        final Point2D.Double double3 = double1;
        double3.y += n2;
        this.model.setOrigin(double1);
    }

    /**
     * True when the origin is past the top-left or short of the far edge on either axis. Example:
     * content 1000 wide in a 400 wide view allows x up to 600. Content narrower than the view
     * makes that limit negative, so an origin of 0 counts only for the top-left test.
     */
    public boolean canScroll() {
        final Point2D.Double origin = this.model.getOrigin();
        final Dimension viewSize = this.model.getViewSize();
        final Dimension contentDimension = this.model.getContentDimension();
        return origin.x > 0.0 || origin.y > 0.0 || origin.x < contentDimension.width - viewSize.width || origin.y < contentDimension.height - viewSize.height;
    }

    /**
     * Only the signs of n and n2 matter. A zero on an axis never blocks, so (0, 0) returns true.
     */
    public boolean canScrollBy(final int n, final int n2) {
        final Point2D.Double origin = this.model.getOrigin();
        final Dimension viewSize = this.model.getViewSize();
        final Dimension contentDimension = this.model.getContentDimension();
        if (n < 0 && origin.x <= 0.0) {
            return false;
        }
        if (n2 < 0 && origin.y <= 0.0) {
            return false;
        }
        if (n > 0 && origin.x >= contentDimension.width - viewSize.width) {
            return false;
        }
        if (n2 > 0 && origin.y >= contentDimension.height - viewSize.height) {
            return false;
        }
        return true;
    }

    /**
     * Both axes must be strictly below the model's maximum content size; one axis that equals its
     * maximum makes this false.
     */
    public boolean isSmallerThanViewport() {
        final Dimension contentDimension = this.model.getContentDimension();
        final MutableDimension maxContentSize = this.model.getMaxContentSize();
        return contentDimension.width < maxContentSize.width && contentDimension.height < maxContentSize.height;
    }

    /**
     * True when either axis of the content exceeds the view.
     */
    public boolean isOverflowing() {
        final Dimension viewSize = this.model.getViewSize();
        final Dimension contentDimension = this.model.getContentDimension();
        return viewSize.width < contentDimension.width || viewSize.height < contentDimension.height;
    }

    /**
     * Puts the given point at the middle of the view by setting the origin to the point minus half
     * the view size.
     */
    public void centerAt(final Point2D.Float float1) {
        final Point2D origin = this.model.getOrigin();
        final Dimension viewSize = this.model.getViewSize();
        final Point2D.Double double1 = new Point2D.Double(origin.getX(), origin.getY());
        final Point2D.Double double2 = double1;
        // Halves the view size in integer arithmetic first, so a width of 401 subtracts 200.
        double2.x = float1.x - viewSize.width / 2;
        final Point2D.Double double3 = double1;
        double3.y = float1.y - viewSize.height / 2;
        this.model.setOrigin(double1);
    }

    /**
     * Searches upward from the component's parent and returns null when no enclosing
     * ZoomPanViewport exists.
     */
    public static ZoomPanViewport findAncestor(final Component component) {
        return (ZoomPanViewport) SwingUtilities.getAncestorOfClass(ZoomPanViewport.class, component);
    }

}
