package com.quarelia.standardviews.common;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class StandardView2<T extends ChartHost> {

    protected final T parent;
    /** The same host as {@link #parent}, under the name that the labels drawn over a chart use (ShapeLabel). */
    protected final T chart;
    public final ViewTransform viewTransform;
    /** The same transform as {@link #viewTransform}, under the name that the views drawn over a chart read. */
    public final ViewTransform frame;
    /** The same transform again, under the name the graph renderers and the point markers read (LinkGraphRenderer, PointMarkerOverlay). */
    public final ViewTransform transform;
    private Rectangle2D.Float bounds = null;
    private float alpha = 1f;
    private boolean selected = false;
    private boolean visible = true;
    protected final String name;
    private static final String[] STRINGS;

    // Decodes the string table used by this class
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        setCounter(0);
        int offset = -1;
        if (packedLength == 0) STRINGS = decoded; else
        outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 99;
            int decoding;
            if (charCount <= 1) {
                decoding = 0;
            } else {
                decoding = 1;
            }
            while (true) {
                if (decoding == 0) {
                    int keyValue = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValueCopy = keyValue;
                        char ch = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 45;
                                break;
                            case 2:
                                mask = 22;
                                break;
                            case 3:
                                mask = 98;
                                break;
                            case 4:
                                mask = 119;
                                break;
                            case 5:
                                mask = 1;
                                break;
                            default:
                                mask = 61;
                                break;
                        }
                        targetCopy[positionCopy] = (char) (ch ^ (keyValueCopy ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        position = key;
                    }
                    decoding = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                if (limitCopy <= index) {
                    String value = new String(buffer).intern();
                    int limitCopy2 = limit;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                decoding = 0;
            }
        }
    }

    protected StandardView2(T parent, String name){
        this.parent = parent;
        this.chart = parent;
        this.name = name;
        this.viewTransform = parent.getPlot();
        this.frame = this.viewTransform;
        this.transform = this.viewTransform;
    }

    @Override public String toString() {
        return STRINGS[0] + name + STRINGS[1] + bounds.toString() + "";
    }

    public T getParent() {
        return parent;
    }

    /**
     * @return Current bounding rectangle of this View
     */
    public Rectangle2D.Float getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2D d) {
        Rectangle2D.Float f = ViewTransform.toRectangle2DFloat(d);
        if (f == this.bounds) // NB not same as .equals()
            return;
        if (f != null && this.bounds != null && f.equals(this.bounds))
            return;
        this.bounds = f;
        parent.setModel(this);
    }

    public void onBoundsChanged(Rectangle2D.Float oldBounds, Rectangle2D.Float newBounds) {
    }

    abstract public void paint(Graphics2D g2);

    public void layoutIn(Rectangle2D d) {
        parent.setViewport(d);
    }

    public void repaint2() {
        this.parent.repaint();
    }

    public void updateParentBounds(Rectangle2D d) {
        this.parent.setSelection(d);
    }

    /** The bounds of all of this view's content: the bounds of the parent's data (see {@link #updateParentBounds}). */
    public void setContentBounds(Rectangle2D d) {
        updateParentBounds(d);
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean b) {
        if (this.visible == b)
            return;
        this.visible = b;
        repaint2();
    }

    public void setAlpha(float f) {
        f = Math.max(0, Math.min(f, 1));
        if (f == this.alpha)
            return;
        this.alpha = f;
        repaint2();
    }

    private static int counter = 0;

	public static void setCounter(int counter) {
		StandardView2.counter = counter;
	}

	public static int getCounter() {
		return counter;
	}

	public static int getAltCounter() {
		if (StandardView2.getCounter() == 0){
			return 2;
		}else{
			return 0;
		}
	}

}
