package com.quarelia.standardviews;

import com.quarelia.Cursors;
import com.quarelia.standardviews.common.ItemModel;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

public class CircleHoverTool extends ItemModel {

    private final DiagramView view;
    public static final NamedValue2 info;
    private final Cursor handCursor = Cursors.getDragCursor();
    private Point hoverPoint;

    static {
        // Decode the packed string table; every chunk is XOR-decoded in place.
        final String[] strings = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = '\u000f';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (51 ^ mask));
            }
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        info = new NamedValue2(strings[1], Messages.lookup(strings[0]));
    }

    public CircleHoverTool(final DiagramView view) {
        super(view, info, null);
        this.view = view;
    }

    @Override
    public Cursor defaultCursor() {
        return null;
    }

    @Override
    public boolean allowsDrag() {
        return true;
    }

    @Override
    public Cursor cursorAt(final Point p) {
        int hitIndex = view.hitTest(p);
        view.minimap.setSelection(hitIndex);
        return hitIndex < 0 ? defaultCursor() : handCursor;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public boolean mousePressed(MouseEvent e, Point p) {
        if (view.minimap.getSelection() < 0) {
            return false;
        }
        setHoverPoint(p);
        return true;
    }

    @Override
    public Cursor mouseDragged(MouseEvent e, Point p) {
        if (view.minimap.getSelection() < 0) {
            return null;
        }
        setHoverPoint(p);
        return handCursor;
    }

    @Override
    public void endHover(Point lastPoint) {
        setHoverPoint(null);
        this.cursorAt(lastPoint);
    }

    @Override
    public void mouseReleased(MouseEvent e, final Point p) {
        if (view.minimap.getSelection() < 0) {
            return;
        }
        setHoverPoint(null);
        view.dragEndpoint(view.minimap.getSelection(), p);
        cursorAt(p);
    }

    private void setHoverPoint(final Point hoverPoint) {
        if (this.hoverPoint == hoverPoint) {
            return;
        }
        if (this.hoverPoint != null && hoverPoint != null && this.hoverPoint.equals(hoverPoint)) {
            return;
        }

        if (this.hoverPoint != null) {
            drawHover(canvas.getGraphics(), this.hoverPoint);
        }
        this.hoverPoint = hoverPoint;
        if (this.hoverPoint != null) {
            drawHover(canvas.getGraphics(), this.hoverPoint);
        }

    }

    protected void drawHover(Graphics g, final Point p) {
        final int[] keys = OptionPanel2.getKeys();

        if (p == null || g == null) {
            return;
        }
        g.setXORMode(Color.white);
        for (int i = 0; i < view.minimap.radii.length; i++) {
            float r = (view.minimap.radii.length - i) * 2;
            Ellipse2D.Float e = new Ellipse2D.Float(p.x - r, p.y - r, r * 2, r * 2);
            ((Graphics2D) g).fill(e);
            if (keys != null) {
                break;
            }
        }
        g.setPaintMode();
    }

}
