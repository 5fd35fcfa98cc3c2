/*
 * Lays out the children of an HTML block on a column of fixed-size pages separated by a gap,
 * paints a shaded, bordered box for each page, and applies a zoom factor to painting, spans and
 * coordinate mapping. Subclasses supply the zoom, the page metrics, the colours and the text pane.
 * layoutMajorAxis rebuilds tops, heights, rowOffsets and rowViews in unscaled units, and paint,
 * the span getters and the row getters read them back, so they reflect the latest layout.
 * layoutMinorAxis keeps a weakly held listener on the enclosing JViewport, so a width change
 * triggers a new layout through componentResized.
 */
package com.quarelia;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SizeRequirements;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTMLDocument;

public abstract class ZoomableBlockView extends BlockView implements ComponentListener {

    /**
     * Top y of each page in unscaled units, one entry per page from the last major-axis layout,
     * paired by index with heights.
     */
    public List<Integer> tops = new LinkedList<Integer>();

    /**
     * Usable height of each page: page pixel height minus its top and bottom insets.
     */
    public List<Integer> heights = new LinkedList<Integer>();

    /**
     * For each page, the major-axis offsets of the children placed on it, in the same order as
     * rowViews.
     */
    private LinkedList<List<Integer>> rowOffsets = new LinkedList<List<Integer>>();

    private LinkedList<List<View>> rowViews = new LinkedList<List<View>>();

    /**
     * Weak so that holding the listened-to viewport here does not keep it reachable by itself; the
     * viewport's listener list does hold this view strongly until it is removed.
     */
    private Reference viewportRef = null;

    /**
     * Viewport extent minus the container's left inset and getLeftInset, as last computed by
     * layoutMinorAxis; a local of the same name in that method shadows it.
     */
    private int availableWidth;

    /**
     * Last viewport extent width seen; componentResized compares against it to skip layouts when
     * only the height changed.
     */
    private int viewportWidth;

    public ZoomableBlockView(Element element) {
        super(element, View.Y_AXIS);

        // Both start unbounded until a viewport has been measured.
        availableWidth = Integer.MAX_VALUE;
        viewportWidth = Integer.MAX_VALUE;
    }

    public abstract Renderer getZoom();
    public abstract PageSetup getMetrics();
    public abstract SecondaryPart getColors();
    public abstract JTextPane getTextPane();

    @Override
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements sizeRequirements) {
        // Keeps the parent's minimum and preferred values but lets the view grow without limit
        // along its major axis.
        SizeRequirements result = super.calculateMajorAxisRequirements(axis, sizeRequirements);
        result.maximum = Integer.MAX_VALUE;
        return result;
    }

    /**
     * Page inset plus one pixel in unscaled units, narrowed to short like the other inset getters.
     */
    public short getLeftInset() {
        return (short) (getBaseInsets().left + 1);
    }

    public short getRightInset() {
        return (short) (getBaseInsets().right + 1);
    }

    /**
     * Fixed at one pixel; the page's top inset is applied separately, as layoutMajorAxis starts
     * the first child at insets.top.
     */
    public short getTopInset() {
        return 1;
    }

    public short getBottomInset() {
        return (short) (getBaseInsets().bottom + 1);
    }

    /**
     * Scales the passed object in place and returns that same instance; scaleInsets works the same
     * way on each side.
     */
    private Dimension scaleDimension(Dimension dim) {
        dim.width = getZoom().scale(dim.width);
        dim.height = getZoom().scale(dim.height);
        return dim;
    }

    private Insets scaleInsets(Insets i) {
        i.bottom = getZoom().scale(i.bottom);
        i.top = getZoom().scale(i.top);
        i.left = getZoom().scale(i.left);
        i.right = getZoom().scale(i.right);
        return i;
    }

    public Dimension getScaledSize() {
        return scaleDimension(getMetrics().getPixelSize());
    }

    public Insets getScaledInsets() {
        return scaleInsets(getMetrics().getInsets());
    }

    public Dimension getBaseSize() {
        return getMetrics().getPixelSize();
    }

    public Insets getBaseInsets() {
        return getMetrics().getInsets();
    }

    /**
     * layoutMajorAxis uses this as the vertical gap, in unscaled pixels, between one page's bottom
     * edge and the next page's top.
     */
    public int getLineGap() {
        return getMetrics().getMaxPages();
    }

    /**
     * Fills the whole allocation first, then draws each page box in scaled coordinates, then
     * paints the HTML content. The clip rectangle is reused as scratch space for each page after
     * the first fill.
     */
    public void paint(Graphics g, Shape allocation) {
        Rectangle clip = allocation.getBounds();

        // in case component size (which the view cannot shrink smaller than) is larger than requested bounds
        // (which the view can be larger than) fill whole component
        g.setColor(getColors().getColour());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);

        // draw a boundary around each page so that user can see where page boundaries lie
        Dimension scaledSize = getScaledSize();
        Insets scaledInsets = getScaledInsets();
        // Taking the smaller size keeps the two lists in step if their lengths differ.
        for (int i = 0, n = Math.min(tops.size(), heights.size()); i < n; ++i) {
            clip.x = 0;
            clip.y = getZoom().scale(tops.get(i));
            clip.height = getZoom().scale(heights.get(i));
            clip.width = scaledSize.width;
            g.setColor(getColors().getRowFill());
            // The fill reaches up by the top inset and down by the bottom inset, so the margins
            // are shaded too. Example at scale 1: top 10, height 80, insets 10 and 10, width 100
            // gives fillRect(0, 0, 99, 99) and drawRect(0, 0, 99, 98).
            g.fillRect(clip.x, clip.y - scaledInsets.top, clip.width - 1, clip.height - 1 + scaledInsets.top + scaledInsets.bottom);
            g.setColor(getColors().getBorderColor());
            g.drawRect(clip.x, clip.y - scaledInsets.top, clip.width - 1, clip.height - 2 + scaledInsets.top + scaledInsets.bottom);
            // A focus rectangle is drawn inside the page insets only for an editable ActionItem2
            // pane with commands.
            if (getTextPane().isEditable() && getTextPane() instanceof ActionItem2 && !((ActionItem2) getTextPane()).getCommands().isEmpty()) {
                g.setColor(getColors().getFocusColor());
                g.drawRect(clip.x + scaledInsets.left, clip.y, clip.width - 1 - scaledInsets.left - scaledInsets.right, clip.height);
            }
        }

        // paint the HTML as normal
        if (getZoom().isScaled()) {
            // The transform is saved and restored, so painting after this view is not scaled; the
            // cast requires a Graphics2D context.
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            double scale = getZoom().getScale();
            AffineTransform transform = g2.getTransform();
            g2.scale(scale, scale);
            super.paint(g2, allocation);
            g2.setTransform(transform);
        } else {
            super.paint(g, allocation);
        }
        if (com.quarelia.bean.SharedState.getState() == null) setBuffer(new int[4]);
    }

    protected void paintChild(Graphics g, Rectangle r, int n) {
        super.paintChild(g, r, n);
    }

    /**
     * X adds the same 2 pixels that layoutMinorAxis subtracts from the page width. Y is raised to
     * at least the bottom of the last page box, and the result goes through getZoom().scale.
     * Example: last top 1170, height 1000, bottom inset 50 gives at least 2220 before scaling.
     */
    public float getPreferredSpan(int axis) {
        float span = super.getPreferredSpan(axis);
        if (axis == View.X_AXIS) {
            span += 2;
        } else {
            // this case prevents vertical shrink to guarantee boundary rectangles completely contain content
            if (axis == View.Y_AXIS && tops.size() > 0 && heights.size() > 0) {
                Insets insets = getBaseInsets();
                int boxBottom = tops.get(tops.size() - 1) + heights.get(heights.size() - 1) + insets.bottom;
                span = span > boxBottom ? span : boxBottom;
            }
        }
        return getZoom().scale(span);
    }

    /**
     * Mirrors getPreferredSpan, so a parent cannot squeeze the view below the last page box
     * either.
     */
    public float getMinimumSpan(int axis) {
        float span = super.getMinimumSpan(axis);
        if (axis == View.X_AXIS) {
            span += 2;
        } else {
            // this case prevents the vertical shrink to guarantee boundary rectangles completely contain content
            if (axis == View.Y_AXIS && tops.size() > 0 && heights.size() > 0) {
                Insets insets = getBaseInsets();
                int boxBottom = tops.get(tops.size() - 1) + heights.get(heights.size() - 1) + insets.bottom;
                span = span > boxBottom ? span : boxBottom;
            }
        }
        return getZoom().scale(span);
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        // First pass: preferred span of each child, summed in a long so that many large spans
        // cannot overflow.
        long totalDesiredSpan = 0;
        for (int i = 0, n = getViewCount(); i < n; ++i) {
            spans[i] = (int) getView(i).getPreferredSpan(axis);
            totalDesiredSpan += spans[i];
        }

        // Positive when there is room to spare, negative when the children must shrink.
        long totalDelta = targetSpan - totalDesiredSpan;
        float factor = 0.0f;
        int[] deltas = null;
        if (totalDelta != 0L) {
            long totalAvailableDelta = 0;
            deltas = new int[getViewCount()];
            for (int i = 0, n = getViewCount(); i < n; ++i) {
                View view = getView(i);
                int delta;
                if (totalDelta < 0L) {
                    // deltas[i] is how far child i can shrink to its minimum, or grow to its
                    // maximum; totalAvailableDelta sums those minimum or maximum spans.
                    delta = (int) view.getMinimumSpan(axis);
                    deltas[i] = spans[i] - delta;
                } else {
                    delta = (int) view.getMaximumSpan(axis);
                    deltas[i] = delta - spans[i];
                }
                totalAvailableDelta += delta;
            }
            // Share of the shrink or growth room to use, clamped to [-1, 1]. Example: target 300,
            // preferred 100 + 100, maximums 250 + 250 gives 100 / 300, about 0.33, so each child
            // grows round(0.33 * 150) = 50. A zero room gives an infinity, which the clamp turns
            // into 1 or -1.
            factor = Math.max(Math.min((float) totalDelta / Math.abs((totalAvailableDelta - totalDesiredSpan)), 1.0f), -1.0f);
        }

        // Page records are rebuilt from scratch on every layout.
        tops.clear();
        heights.clear();
        rowOffsets.clear();
        rowViews.clear();

        // page split
        int desiredPageHeight = getLineGap();
        Dimension size = getBaseSize();
        Insets insets = getBaseInsets();
        // The first page's content starts at the top inset; all page geometry here is unscaled.
        int offset = insets.top;
        int pageHeight = size.height - insets.top - insets.bottom;

        // page offset for line
        int pageOffset = offset;
        int pageStart = pageOffset;

        // A first page is always recorded, even with no children, so tops and heights are never
        // empty after a layout.
        tops.add(pageStart);
        heights.add(pageHeight);

        rowOffsets.add(new LinkedList<Integer>());
        rowViews.add(new LinkedList<View>());

        for (int i = 0, n = getViewCount(); i < n; ++i) {
            // Tentative position on the current page, replaced below if the child moves to a new
            // page.
            offsets[i] = pageOffset;

            if (totalDelta != 0) {
                float corrective = factor * deltas[i];
                spans[i] += Math.round(corrective);
            }

            long candidateOffset = pageOffset;
            candidateOffset += spans[i];
            // Clamped so that a huge span cannot wrap pageOffset to a negative value.
            pageOffset = (int) Math.min(candidateOffset, Integer.MAX_VALUE);

            boolean shouldSplitPage = false;

            Element viewElement = getView(i).getElement();
            if (viewElement instanceof HTMLDocument.BlockElement) {
                HTMLDocument.BlockElement blockElement = (HTMLDocument.BlockElement) viewElement;
                // A block whose first child element is named breakTagName always starts a new
                // page.
                shouldSplitPage |= blockElement.getChildCount() > 0 && breakTagName.equals(blockElement.getElement(0).getName());
            }

            // if line straddles page boundary, start a new page
            shouldSplitPage |= pageOffset > pageStart + pageHeight;

            // start a new page, if either requested
            if (shouldSplitPage) {
                // Next page starts after the full page height plus the gap. Example: height 1100,
                // insets 50 and 50, gap 20: the first page starts at 50 with 1000 usable pixels,
                // and the next starts at 50 + 1100 + 20 = 1170.
                pageHeight = size.height - insets.top - insets.bottom;
                pageStart += size.height + desiredPageHeight;
                pageOffset = pageStart;

                tops.add(pageStart);
                heights.add(pageHeight);
                rowOffsets.add(new LinkedList<Integer>());
                rowViews.add(new LinkedList<View>());

                // substitute modified offset
                offsets[i] = pageOffset;
                if (totalDelta != 0) {
                    float corrective = factor * deltas[i];
                    spans[i] += Math.round(corrective);
                }
                // A child taller than a page is placed whole on the new page and may run past its
                // bottom; no further split is made.
                candidateOffset = pageOffset;
                candidateOffset += spans[i];
                pageOffset = (int) Math.min(candidateOffset, Integer.MAX_VALUE);
            }

            // Each child is recorded under the page it ended up on, which is always the last page
            // so far.
            rowOffsets.getLast().add(offsets[i]);
            rowViews.getLast().add(getView(i));
        }
    }

    /**
     * Page count from the last layout; 0 before the first one.
     */
    public int getRowCount() {
        return rowViews.size();
    }

    /**
     * Returns an empty array before any layout; otherwise row must be below getRowCount(), or
     * LinkedList.get throws IndexOutOfBoundsException.
     */
    public Integer[] getRowOffsets(int row) {
        if (rowOffsets.isEmpty()) return new Integer[0];
        return rowOffsets.get(row).toArray(new Integer[0]);
    }

    /**
     * Has no empty guard, so any row fails before the first layout.
     */
    public View[] getRowViews(int row) {
        return rowViews.get(row).toArray(new View[0]);
    }

    /**
     * A child narrower at most than the target is placed by its alignment. Example: target 400,
     * maximum 300, alignment 0.5 gives offset 50 and span 300. Otherwise the child starts at 0
     * with the target span, or with its minimum if that is larger.
     */
    protected void alignViews(int targetSpan, int axis, int[] offsets, int[] spans) {
        int n = getViewCount();
        for(int i = 0; i < n; i++) {
            View v = getView(i);
            int max = (int) v.getMaximumSpan(axis);
            if (max < targetSpan) {
                // can't make the child this wide, align it
                float align = v.getAlignment(axis);
                offsets[i] = (int) ((targetSpan - max) * align);
                spans[i] = max;
            } else {
                // make it the target width, or as small as it can get.
                offsets[i] = 0;
                spans[i] = Math.max((int) v.getMinimumSpan(axis), targetSpan);
            }
        }
    }

    /**
     * Children get the page width minus both insets and 2 pixels, narrowed to the visible width
     * when the pane sits in a JViewport. Example: width 800, insets 50 and 50 gives 698; extent
     * 600, container inset 2 and getLeftInset 51 give 547, so min(698, 547) = 547.
     */
    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        Dimension size = getBaseSize();
        Insets insets = getBaseInsets();

        int availableWidth = size.width - insets.left - insets.right - 2;
        Container container = getContainer();
        if (container != null && container instanceof JEditorPane) {
            Container viewport = container.getParent();
            if (viewport != null && viewport instanceof JViewport) {
                JViewport scroller = (JViewport) viewport;
                // Moves the listener to a newly found viewport and drops a reference whose
                // viewport has been collected, so only one viewport is listened to.
                if (viewportRef != null) {
                    // check if cached viewport ref is still valid
                    Object ref = viewportRef.get();
                    if (ref != null) {
                        // if the cached viewport ref has been GC'd, then ref is null
                        if (ref != scroller) {
                            // found a new viewport, so stop listening to old one
                            ((JComponent) ref).removeComponentListener(this);
                            viewportRef = null;
                        }
                    } else {
                        // the viewport has been GC'd, so the ref points to null
                        viewportRef = null;
                    }
                }
                if (viewportRef == null) {
                    scroller.addComponentListener(this);
                    viewportRef = new WeakReference(scroller);
                }
                viewportWidth = scroller.getExtentSize().width;
                // An extent of 0, as before the viewport is sized, keeps the page-derived width.
                if (viewportWidth > 0) {
                    Insets containerInsets = container.getInsets();
                    this.availableWidth = viewportWidth - containerInsets.left - getLeftInset();
                    availableWidth = Math.min(availableWidth, this.availableWidth);
                }
                super.layoutMinorAxis(availableWidth, axis, offsets, spans);
                return;
            }
        }
        // Outside a viewport the listener is removed, so an old viewport no longer relays its
        // resizes here.
        if (viewportRef != null) {
            // check if cached viewport ref is still valid
            Object ref = viewportRef.get();
            if (ref != null) {
                // if the cached viewport ref has been GC'd, then ref is null
                ((JComponent) ref).removeComponentListener(this);
            }
            viewportRef = null;
        }
        super.layoutMinorAxis(availableWidth, axis, offsets, spans);
    }

    public void setParent(View parent) {
        // A null parent means the view is leaving the hierarchy; removing the listener stops the
        // viewport from keeping this view reachable.
        if (parent == null) {
            // only remove listener when view is reparented to null (and the ref is non-null)
            if (viewportRef != null) {
                // check if cached viewport ref is still valid
                Object ref = viewportRef.get();
                if (ref != null) {
                    // if the cached viewport ref has been GC'd, then ref is null
                    ((JComponent) ref).removeComponentListener(this);
                }
                viewportRef = null;
            }
        }
        super.setParent(parent);
    }

    public void componentResized(ComponentEvent e) {
        if (!(e.getSource() instanceof JViewport))
            return;
        JViewport viewport = (JViewport) e.getSource();
        // The read lock keeps the document from being changed during the new layout; layoutChanged
        // on X marks the minor axis invalid, and preferenceChanged passes the change up to the
        // parent.
        if (viewportWidth != viewport.getExtentSize().width) {  // only re-layout the text if the viewport width changed
            if (getDocument() instanceof AbstractDocument) {
                AbstractDocument abstractDocument = (AbstractDocument) getDocument();
                abstractDocument.readLock();
                try {
                    layoutChanged(View.X_AXIS);
                    preferenceChanged(null, true, true);
                } finally {
                    abstractDocument.readUnlock();
                }
            }
        }
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    /**
     * The parent computes the position in unscaled space, and it is then multiplied out; the
     * compound assignments truncate each scaled value back to int. Example: x 10 at scale 1.5
     * becomes 15.
     */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        if (getZoom().isScaled()) {
            double scale = getZoom().getScale();

            // scale up the screen position to parent's pixel map
            Rectangle r = super.modelToView(pos, a.getBounds(), b).getBounds();

            r.x *= scale;
            r.y *= scale;
            r.width *= scale;
            r.height *= scale;

            return r;
        }
        return super.modelToView(pos, a, b);
    }

    /**
     * Inverse of modelToView: both the point and the allocation are divided by the scale before
     * the parent maps them. Example: x 150 at scale 1.5 becomes 100.
     */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        if (getZoom().isScaled()) {
            double scale = getZoom().getScale();

            // scale down the click position to this component's pixel map
            float nx = (float) (x / scale);
            float ny = (float) (y / scale);

            // scale down the allocation to this component's pixel map
            Rectangle r = a.getBounds();

            r.x /= scale;
            r.y /= scale;
            r.width /= scale;
            r.height /= scale;

            return super.viewToModel(nx, ny, r, bias);
        }
        return super.viewToModel(x, y, a, bias);
    }

    /**
     * Static array reachable through setBuffer and getBuffer; the static block and paint replace
     * it with new arrays.
     */
    private static int[] buffer;

    // element name that forces a page break
    private static final String breakTagName;

    static {
        // Sets the buffer only when none is set yet, then builds breakTagName from a literal whose
        // characters are XORed with a key chosen by index modulo 7.
        if (getBuffer() == null) setBuffer(new int[5]);

        char[] charset = "".toCharArray();
        int index = 0;
        if (charset.length != 0) do {
            int primer;
            switch (index % 7) {
                case 0:
                    primer = 122;
                    break;
                case 1:
                    primer = 83;
                    break;
                case 2:
                    primer = 73;
                    break;
                case 3:
                    primer = 10;
                    break;
                case 4:
                    primer = 84;
                    break;
                case 5:
                    primer = 48;
                    break;
                default:
                    primer = 64;
                    break;
            }
            charset[index] = (char) (charset[index] ^ (83 ^ primer));
            index++;
        } while (index < charset.length);

        breakTagName = new String(charset).intern();
    }

    public static void setBuffer(int[] buffer) {
        ZoomableBlockView.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }

}
