package com.quarelia.standardviews;

import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.PrintStream;

public abstract class RoundedRectangleView extends AbstractBinaryOperation {
    private boolean initialized = false;
    private WrappedText painter = null;
    private RoundRectangle2D roundedShape = null;

    public Color fillColor; // fill color, or null for unfilled (i.e. text on background)
    public Color borderColor;

    protected RoundedRectangleView(Object value, StyleBlender style) {
        super(value, style);
    }

    private static final String[] lookupKeys;

    static {
        String[] keys = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (packed.length() == 0) lookupKeys = keys; else outer: while (true) {
            int seed = 40;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int end = chars.length;
                int index = 0;
                int key = seed;
                boolean checkDone = end > 1;
                while (true) {
                    if (checkDone) {
                        if (end <= index) {
                            String decoded = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    keys[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    lookupKeys = keys;
                                    break outer;
                                default:
                                    keys[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            seed = 39;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int mask = key;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 75;
                                break;
                            case 1:
                                salt = 121;
                                break;
                            case 2:
                                salt = 119;
                                break;
                            case 3:
                                salt = 88;
                                break;
                            case 4:
                                salt = 68;
                                break;
                            case 5:
                                salt = 106;
                                break;
                            default:
                                salt = 85;
                                break;
                        }
                        target[position] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        mask = key;
                        target = chars;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * Return a painter for this shape, suitable for drawing.
     */
    public WrappedText getPainter() {
        Bean[] renderers = ViewNode.getRenderers();
        if (!initialized) {
            initialized = true;
            if (borderColor == null || borderColor.getAlpha() == 0) { // no border?
                painter = null;

                if (renderers == null)
                    painter = createPainter();
            } else {
                painter = createPainter();
            }
            if (painter != null && !painter.hasLayouts())
                painter = null;
        }
        return painter;
    }

    public WrappedText getCachedPainter() {
        return this.painter;
    }

    protected abstract WrappedText createPainter();

    private RoundRectangle2D getRoundedShape() {
        if (getPainter() != null && roundedShape == null && fillColor != null && fillColor.getAlpha() > 0) {
            Rectangle rect = getPainter().getBounds();
            rect.grow(2, 2);
            this.roundedShape = new RoundRectangle2D.Float(rect.x, rect.y, rect.width, rect.height, 8, 8);
        }
        return roundedShape;
    }

    @Override
    protected void paint(Graphics2D g) {
        if (getPainter() == null)
            return;

        if (!ShapeItem.isShapeVisible(getBounds6(), g, 3.0F))
            return;

        if (getRoundedShape() != null) {
            g.setColor(fillColor);
            g.fill(getRoundedShape());
        }

        getPainter().paint(g, borderColor, null);
    }

    @Override
    public String toString() {
        String[] keys = RoundedRectangleView.lookupKeys;
        String result = keys[2];
        result += keys[7] + getCachedPainter();
        result += keys[8] + this.borderColor;
        result += keys[6] + fillColor;
        result += keys[9];
        return result;
    }

    @Override
    public void logMessage(String indent) {
        PrintStream printStream = System.err;
        String[] keys = RoundedRectangleView.lookupKeys;
        String prefix = keys[0];
        printStream.println(indent + prefix);
        PrintStream printStream2 = System.err;
        String msg2 = getPath();
        printStream2.println(indent + keys[1] + msg2);
        printStream2 = System.err;
        WrappedText painter = getCachedPainter();
        printStream2.println(indent + keys[4] + painter);
        printStream2 = System.err;
        String masked = keys[5];
        printStream2.println(indent + masked + this.borderColor);
        printStream2 = System.err;
        printStream2.println(indent + keys[3] + fillColor);
        System.err.println(indent + "");
    }

    @Override
    public Rectangle2D getBounds6() {
        if (getRoundedShape() != null)
            return getRoundedShape().getBounds2D();
        else {
            if (getPainter() == null)
                return null;
            return getPainter().getBounds();
        }
    }

    @Override
    public boolean containsPoint(Point2D p) {
        if (borderColor == null)
            return false; // no border means not clickable
        if (getPainter() == null)
            return false; // invisible

        if (getRoundedShape() != null) // rounded shape is used when showing fill color
            return getRoundedShape().contains(p); // fill means clickable
        else
            return getPainter().getBounds().contains(p);
    }

    @Override
    public Object findAt(Point2D p) {
        if (containsPoint(p))
            return this.value;
        return null;
    }
}
