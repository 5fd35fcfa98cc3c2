/*
 * Shows plot items in a model coordinate space mapped to panel pixels through a ViewTransform, and
 * turns zoom, pan and fit requests into a new current view stored in the document's configuration.
 * Child edits, invalidate and markDirty set the flags boundsValid, validated and needsLayout,
 * which doLayout and paintComponent read. applyViewport rebuilds the transform from the current
 * view's target bounds once per invalidation, and layoutChildren then hands every child its model
 * and pixel bounds. Painting draws the pointer handler layer, the visible children and the overlay
 * painter, in that order.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.BasePanel;
import com.quarelia.ChangeEvent2;
import com.quarelia.ControlFlags;
import com.quarelia.pub.Refreshable;
import com.quarelia.bean.Bean;
import com.quarelia.util.ChildList;
import com.quarelia.util.ScaleFactor;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.ViewTransform;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class BaseStandardView2
extends BasePanel
implements Refreshable {
    /**
     * Owning view; its configuration holds the current view item plus the aspect and anchor
     * settings read by applyViewport, getAspectBounds and fireEvent.
     */
    public final BaseStandardView document;
    /**
     * Model-to-pixel mapping; written only through RectangleUtils.applyViewTransform in
     * applyViewport and inverted by layoutChildren, getInnerBounds, zoomAt and zoomTo.
     */
    public final ViewTransform geometry = new ViewTransform();
    /**
     * Field initialisers run before a subclass constructor body, so an overriding createOverlay
     * cannot rely on the subclass's own fields; the default returns null, which layoutChildren
     * tolerates.
     */
    public final ShapeOverlay overlay = this.createOverlay();
    /**
     * Painted before the children, so it lies underneath them.
     */
    public final DomainException pointerHandler;
    /**
     * Painted after the children, so it draws on top of them.
     */
    public final ContentLayer overlayPainter;
    public final InitialChange initialChange;
    public final boolean autoLayout = true;
    private ChildList children = new ChildList();
    /**
     * True while cachedBounds matches the current children; only invalidate clears it, which every
     * child mutator reaches through revalidate.
     */
    private boolean boundsValid = false;
    /**
     * Never handed out directly: getChildBounds returns a copy so callers cannot corrupt the
     * cache.
     */
    private Rectangle2D.Float cachedBounds;
    /**
     * Starts true so the first paint or layout lays out the children; markDirty sets it and
     * layoutChildren clears it.
     */
    private boolean needsLayout = true;
    /**
     * Keeps applyViewport from recomputing the transform more than once between invalidations.
     */
    private boolean validated = false;
    /**
     * Wall-clock deadline in milliseconds: 0 means quick rendering is off, Long.MAX_VALUE means on
     * until setQuickRendering(false).
     */
    private long quickRenderingUntil = 0L;
    /**
     * Static, so shared by every view; the static initialiser supplies a three-element array.
     */
    private static Bean[] bootArgs;
    private static final String lookupStrings;

    public BaseStandardView2(BaseStandardView document) {
        this.document = document;
        this.pointerHandler = new DomainException(this);
        this.overlayPainter = new ContentLayer(this);
        this.initialChange = null;
        if (this.initialChange != null) {
            this.applyChange(this.initialChange);
        }
    }

    /**
     * The three tests are independent, so one change can revalidate, repaint and notify a
     * SplitViewPanel parent all at once.
     */
    public void applyChange(ChangeEvent2 change) {
        try {
            if (change.affects(EventBus.layoutEvent)) {
                this.revalidate();
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        try {
            if (change.affects(EventBus.paintEvent)) {
                this.repaint();
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        try {
            // Only bounds changes of a view sitting directly inside a SplitViewPanel go further.
            if (!change.affects(EventBus.boundsEvent)) {
                return;
            }
            if (!(this.getParent() instanceof SplitViewPanel)) {
                return;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        try {
            ((SplitViewPanel)this.getParent()).onBoundsChanged();
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
    }

    /**
     * Each mutator revalidates, which for a Swing component calls invalidate and so drops the
     * cached child bounds and the validated viewport, then repaints.
     */
    public void addChild(PlotItem plotItem) {
        this.children.add(plotItem);
        this.revalidate();
        this.repaint();
    }

    public void insertChild(int n, PlotItem plotItem) {
        this.children.add(n, plotItem);
        this.revalidate();
        this.repaint();
    }

    /**
     * plotItem2 takes plotItem's index, pushing plotItem one place later.
     */
    public void insertBefore(PlotItem plotItem, PlotItem plotItem2) {
        this.children.add(this.children.indexOf(plotItem), plotItem2);
        this.revalidate();
        this.repaint();
    }

    /**
     * Index plus one puts plotItem2 right after plotItem.
     */
    public void insertAfter(PlotItem plotItem, PlotItem plotItem2) {
        this.children.add(this.children.indexOf(plotItem) + 1, plotItem2);
        this.revalidate();
        this.repaint();
    }

    public void removeChild(PlotItem plotItem) {
        this.children.remove(plotItem);
        this.revalidate();
        this.repaint();
    }

    @Override
    public void doLayout() {
        // The viewport comes first: if it changes, markDirty sets needsLayout, so the children are
        // laid out with the new transform in this same pass.
        try {
            this.applyViewport();
            if (this.needsLayout) {
                this.layoutChildren();
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
    }

    public void layoutChildren() {
        // Each child gets fresh copies of both rectangles, so no child can change what its
        // siblings receive.
        int n = ControlFlags.getFlag();
        Rectangle rectangle = this.getLocalBounds();
        try {
            // A zero-width or zero-height panel returns before needsLayout is cleared, so layout
            // is retried on the next doLayout or paint.
            if (rectangle.isEmpty()) {
                return;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        // The model rectangle that the whole panel currently shows, found by inverting the
        // transform.
        Rectangle2D.Float modelBounds = this.geometry.inverseBounds(rectangle);
        for (PlotItem plotItem : (Iterable<PlotItem>) this.children) {
            plotItem.layout(ViewTransform.copyRectangle2DFloat(modelBounds), ViewTransform.copyRect(rectangle));
            if (n == 0) {
                break;
            }
        }
        try {
            if (this.overlay != null) {
                this.overlay.createPainter(rectangle);
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        // Cleared only after every step succeeded; an exception leaves the layout pending.
        this.needsLayout = false;
    }

    @Override
    public void invalidate() {
        // Both flags drop together, so the next doLayout recomputes the transform and the next
        // getChildBounds rebuilds the union.
        this.validated = false;
        this.boundsValid = false;
        super.invalidate();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        int n = ControlFlags.getFlag();
        Graphics2D graphics2D = (Graphics2D)graphics;
        try {
            // Anti-aliasing is switched off while a quick-rendering deadline is pending, making
            // repaints during drags cheaper.
            graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.isQuickRendering() ? RenderingHints.VALUE_ANTIALIAS_OFF : RenderingHints.VALUE_ANTIALIAS_ON);
            // A repaint can arrive after markDirty but before doLayout, so children are laid out
            // here as well.
            if (this.needsLayout) {
                this.layoutChildren();
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        this.pointerHandler.paint(graphics2D);
        for (PlotItem plotItem : (Iterable<PlotItem>) this.children) {
            try {
                // Hidden children are skipped entirely.
                if (!plotItem.isVisible()) continue;
            }
            catch (IllegalStateException e) {
                throw BaseStandardView2.propagate(e);
            }
            Graphics2D childGraphics = (Graphics2D)graphics2D.create();
            plotItem.paint(graphics2D);
            childGraphics.dispose();
            if (n == 0) {
                break;
            }
        }
        this.overlayPainter.paint(graphics2D);
    }

    /**
     * Paints without anti-aliasing for at most the given time, while the user drags.
     */
    public void enableQuickRendering(long millis) {
        // A later call replaces the deadline rather than extending it: 200 ms at time T gives
        // T+200, and a second call of 50 at T+100 shortens it to T+150.
        this.quickRenderingUntil = System.currentTimeMillis() + millis;
    }

    public void setQuickRendering(boolean quick) {
        // Only switching from quick back to normal repaints, so the view is redrawn anti-aliased;
        // switching on waits for the next paint.
        boolean was = this.isQuickRendering();
        this.quickRenderingUntil = quick ? Long.MAX_VALUE : 0L;
        if (was && !quick) {
            this.repaint();
        }
    }

    public boolean isQuickRendering() {
        // Deadline 0 always reads false and Long.MAX_VALUE always reads true.
        return System.currentTimeMillis() < this.quickRenderingUntil;
    }

    public void zoomAt(float f, Point point) {
        // The pixel is converted to a model point first, and the scaled rectangle is built around
        // that point.
        this.fireEvent(RectangleBox.createScaledAt(this, f, this.geometry.inversePointOf(point)));
    }

    public void dragTo(Point point, Point2D.Float start, float f, float f2) {
        this.fireEvent(RectangleBox.createFromPixel(this.document.getConfig().getAnchor(), this, point, start, f, f2));
    }

    public void zoomToRect(Rectangle2D.Float bounds) {
        this.fireEvent(RectangleBox.createRectangle(this, bounds));
    }

    public void scrollBy(float f, float f2) {
        this.fireEvent(RectangleBox.createShifted(this, f, f2));
    }

    private void fireEvent(ViewItem viewItem) {
        // The transform is not touched here: the item becomes the current view, and applyViewport
        // reads it through computeTarget on its next run after an invalidation.
        this.document.getConfig().currentView.set(viewItem);
        EventBus.layoutEvent.set(this.document.getModel(), this.document.getLayoutInfo(), viewItem);
    }

    public Rectangle2D.Float getBounds2() {
        return this.getChildBounds();
    }

    public abstract Rectangle2D.Float getContentSize();

    public final Rectangle2D.Float getChildBounds() {
        // Rebuilds the cache if needed, then copies it.
        this.updateChildBounds();
        return ViewTransform.copyRectangle2DFloat(this.cachedBounds);
    }

    /**
     * Unions the non-null bounds of the children with the current view when that view is a
     * RectangleBox, so the extent also covers where the user zoomed; children (0,0,10,5) and
     * (5,5,10,10) give (0,0,15,15).
     */
    private void updateChildBounds() {
        int n = ControlFlags.getFlag2();
        try {
            if (this.boundsValid) {
                return;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        this.cachedBounds = null;
        for (PlotItem plotItem : (Iterable<PlotItem>) this.children) {
            Rectangle2D.Float childBounds = plotItem.getBounds4();
            try {
                if (childBounds != null) {
                    if (this.cachedBounds == null) {
                        this.cachedBounds = childBounds;
                        if (n != 0) {
                            Rectangle2D.union(this.cachedBounds, childBounds, this.cachedBounds);
                        }
                    } else {
                        Rectangle2D.union(this.cachedBounds, childBounds, this.cachedBounds);
                    }
                }
            }
            catch (IllegalStateException e) {
                throw BaseStandardView2.propagate(e);
            }
            if (n != 0) {
                break;
            }
        }
        // Including the current view lets scrolling reach a region that no child occupies.
        ViewItem viewItem = this.document.getConfig().currentView.get();
        try {
            if (viewItem instanceof RectangleBox) {
                if (this.cachedBounds == null) {
                    this.cachedBounds = ShapeGeometry.toRectangle2DFloat(viewItem.computeBounds(this));
                    if (n != 0) {
                        Rectangle2D.Float.union(this.cachedBounds, viewItem.computeBounds(this), this.cachedBounds);
                    }
                } else {
                    Rectangle2D.Float.union(this.cachedBounds, viewItem.computeBounds(this), this.cachedBounds);
                }
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        try {
            // An empty union, for example from children with zero width, counts as no bounds, and
            // no bounds become the unit rectangle (0,0,1,1), so callers always get a non-null,
            // non-empty result.
            if (this.cachedBounds != null && this.cachedBounds.isEmpty()) {
                this.cachedBounds = null;
            }
            if (this.cachedBounds == null) {
                this.cachedBounds = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        this.boundsValid = true;
    }

    public void childChanged(PlotItem plotItem) {
        try {
            // Changes from items that are not children of this view are ignored.
            if (!this.children.contains(plotItem)) {
                return;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        this.revalidate();
    }

    public boolean isResizable() {
        return true;
    }

    public Rectangle2D.Float getInnerBounds() {
        // The model rectangle currently visible inside the panel.
        return this.geometry.inverseBounds(this.getInsetBounds(null));
    }

    public Rectangle getInsetBounds(Insets insets) {
        // Panel size 100x50 with insets of 10 on every side gives (10,10,80,30); width 15 with
        // left and right insets of 10 would give -5 and is clamped to 1.
        Rectangle rectangle = new Rectangle(this.getSize());
        try {
            if (insets != null) {
                rectangle.x += insets.left;
                rectangle.y += insets.top;
                rectangle.width -= insets.left + insets.right;
                rectangle.height -= insets.top + insets.bottom;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        // A minimum of one pixel keeps the aspect-ratio division in applyViewport from dividing by
        // zero.
        rectangle.width = Math.max(rectangle.width, 1);
        rectangle.height = Math.max(rectangle.height, 1);
        return rectangle;
    }

    public Rectangle2D.Float getAspectBounds() {
        // Child bounds, widened or narrowed to the panel's shape when the configuration keeps the
        // aspect ratio; unchanged while the panel has no size.
        Rectangle2D.Float bounds = this.getBounds2();
        EventBus eventBus = this.document.getConfig();
        try {
            if (!eventBus.keepsAspectRatio()) {
                return bounds;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        Rectangle rectangle = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        try {
            if (rectangle.width > 0 && rectangle.height > 0) {
                RectangleUtils.fitAspectRatio(bounds, (float)rectangle.width / (float)rectangle.height);
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        return bounds;
    }

    /**
     * Returns true only when RectangleUtils reports that the transform changed, but marks the view
     * dirty after any completed computation.
     */
    public boolean applyViewport() {
        try {
            if (this.validated) {
                return false;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        Rectangle rectangle = this.getInsetBounds(null);
        Rectangle2D.Float target = this.computeTarget();
        try {
            // A missing target returns without setting validated, so the next doLayout tries
            // again.
            if (target == null) {
                return false;
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        EventBus eventBus = this.document.getConfig();
        if (eventBus.keepsAspectRatio()) {
            // The inset rectangle's height is at least 1, so this ratio is always finite.
            float f = (float)rectangle.width / (float)rectangle.height;
            ViewTransform.copyRectangle2DFloat(target);
            RectangleUtils.fitAspectRatio(target, f);
            // refreshes the cached child bounds
            if (this.getBounds2() != null) {
            }
        }
        boolean changed = RectangleUtils.applyViewTransform(this.geometry, rectangle, target, eventBus.getAnchor());
        this.validated = true;
        this.markDirty();
        return changed;
    }

    public Rectangle2D.Float computeTarget() {
        // The current view item computes its own bounds relative to this view.
        return this.document.getConfig().currentView.get().computeBounds(this);
    }

    public Rectangle getLocalBounds() {
        return new Rectangle(0, 0, this.getWidth(), this.getHeight());
    }

    public void markDirty() {
        try {
            // Dialogs and a SplitViewPanel parent are told before needsLayout is set; the repaint
            // that is queued then lays out the children.
            this.setModified(true);
            this.document.getLayout2().refreshDialog();
            if (this.getParent() instanceof SplitViewPanel) {
                ((SplitViewPanel)this.getParent()).refreshDividerState();
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        this.repaint();
        this.needsLayout = true;
    }

    public ScaleFactor getScale() {
        // Ratio of content extent to visible extent in model units: content 200 wide with 50
        // visible gives 4 horizontally. Content of zero width or height throws
        // IllegalStateException.
        Rectangle2D.Float inner = this.getInnerBounds();
        Rectangle2D.Float childBounds = this.getChildBounds();
        try {
            if (childBounds.width == 0.0f || childBounds.height == 0.0f) {
                throw new IllegalStateException(lookupStrings);
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
        return new ScaleFactor(childBounds.width / inner.width, childBounds.height / inner.height);
    }

    public float getAspectRatio() {
        // Float division, so a zero height yields an infinite or NaN ratio rather than an
        // exception.
        return (float)this.getWidth() / (float)this.getHeight();
    }

    public void zoomTo(Rectangle2D rectangle2D) {
        // Converts a pixel rectangle to model coordinates before zooming.
        this.zoomToRect(this.geometry.inverseBounds(rectangle2D));
    }

    public void fitToView() {
        // Zooms to what is visible now, then validates so the new viewport is applied immediately.
        this.zoomToRect(this.getInnerBounds());
        this.validate();
    }

    public void ensureVisible() {
        this.fitToView();
        // After fitting, the zoom tool's paint state is reset only if that tool exists and is
        // active.
        ViewItem2 item = this.document.getConfig().getItem(ZoomTool.TOOL_INFO.name);
        try {
            if (item != null && item.isActive()) {
                EventBus.paintEvent.reset(this.document, ZoomTool.TOOL_INFO.name);
            }
        }
        catch (IllegalStateException e) {
            throw BaseStandardView2.propagate(e);
        }
    }

    public void setVisibleHint(boolean bl) {
    }

    /**
     * Shows the popup menu of the given kind over the plot at a point of it. The zoom menu ({@link BaseTool#popupKey})
     * is the plot menu of the view's toolbar ({@link PlotViewContextMenu}), with its zoom sliders; other kinds have no
     * menu here.
     */
    public void showPopup(String key, Point at) {
        if (!BaseTool.popupKey.equals(key)) {
            return;
        }
        final DialogLauncher launcher = this.document.getLayout2();
        // No dialog launcher means no menu is shown.
        if (launcher != null) {
            launcher.menu.buildPopupMenu().show(this, at.x, at.y);
        }
    }

    public abstract void refresh();

    public abstract AbstractCachedBitSet getTool();

    public abstract boolean isActive7();

    public abstract void reset();

    protected ShapeOverlay createOverlay() {
        // Called during field initialisation; see the overlay field.
        return null;
    }

    @Override
    public void refresh3() {
    }

    public void onLoad() {
    }

    /** Marks the view's cells for a rebuild; views that keep cells override it. */
    public void invalidateCells() {
    }

    public static void setBootArgs(Bean[] bootArgs) {
        BaseStandardView2.bootArgs = bootArgs;
    }

    public static Bean[] getBootArgs() {
        return bootArgs;
    }

    private static IllegalStateException propagate(IllegalStateException illegalStateException) {
        // Returns its argument unchanged so callers can write throw propagate(e) and rethrow the
        // same exception.
        return illegalStateException;
    }

    static {
        // At class initialisation the shared boot arguments become an array of three null entries.
        if (BaseStandardView2.getBootArgs() == null) {
            BaseStandardView2.setBootArgs(new Bean[3]);
        }
        // decodes the message text; a text of at most one character is decoded before the length is checked
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decodeFirst = length <= 1 && length > 0;
        while (decodeFirst || index < length) {
            int key;
            switch (index % 7) {
                case 0: {
                    key = 103;
                    break;
                }
                case 1: {
                    key = 114;
                    break;
                }
                case 2: {
                    key = 100;
                    break;
                }
                case 3: {
                    key = 34;
                    break;
                }
                case 4: {
                    key = 58;
                    break;
                }
                case 5: {
                    key = 18;
                    break;
                }
                default: {
                    key = 31;
                }
            }
            chars[index] = (char)(chars[index] ^ (52 ^ key));
            ++index;
            decodeFirst = false;
        }
        lookupStrings = new String(chars).intern();
    }
}
