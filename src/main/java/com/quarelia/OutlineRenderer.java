/*
 * Paints an outline around a layout's bounds and its component entries: their rectangles are
 * joined into one area, traced into a simplified path, and drawn as a translucent border band, a
 * white fill and a thin black line. The three shapes are built once by buildShapes and cached in
 * fields, so paintClipped, paintOutline and paintPreview all draw the same geometry. paintClipped
 * limits drawing to the part of a clip component lying outside the window and outside the clip
 * shapes of other edges.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingConstants;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;
import com.quarelia.util.SimplifiedPath;

class OutlineRenderer {

    final LayoutUpdater updater;

    OutlineRenderer(LayoutUpdater rep) {
        this.updater = rep;
    }

    /**
     * Edges are ranked NORTH, SOUTH, EAST, WEST, and each edge subtracts the clip shapes of the
     * edges ranked before it. NORTH subtracts none and WEST subtracts all three, so an overlapping
     * corner is painted by only one component.
     */
    void paintClipped(ClipComponent clipComponent, Graphics unclipped) {
        int count = ComponentWrapper4.getPadding();

        // The copy keeps the clip and rendering hints set below from reaching the caller's
        // graphics.
        Graphics2D g = (Graphics2D) unclipped.create();
        Shape clip = g.getClip();
        if (clip == null) {
            clip = new Rectangle(clipComponent.getSize());
        }
        Area clipArea = new Area(clip);
        Area window = new Area(new Rectangle(updater.window.getSize()));
        clipArea.subtract(window);
        if (clipComponent.edge != SwingConstants.NORTH) {
            if (clipComponent.edge == SwingConstants.SOUTH) {
                subtractSector(clipArea, SwingConstants.NORTH);
            }
            if (clipComponent.edge == SwingConstants.EAST) {
                subtractSector(clipArea, SwingConstants.NORTH);
                subtractSector(clipArea, SwingConstants.SOUTH);
            }
            if (clipComponent.edge == SwingConstants.WEST) {
                subtractSector(clipArea, SwingConstants.NORTH);
                subtractSector(clipArea, SwingConstants.SOUTH);
                subtractSector(clipArea, SwingConstants.EAST);
            }
        }
        g.setClip(clipArea);
        paintShapes(g);
        g.dispose();

        if (Bean.getRegistryInstance() == null) {
            count++;
            ComponentWrapper4.setCounter(count);
        }
    }

    /**
     * If there is no component for the sector, or it has no clip shape, the area is left as it
     * was.
     */
    private void subtractSector(Area clipArea, int sector) {
        ClipComponent c2 = updater.window.reverse.get(sector);
        if (c2 == null) {
            return;
        }
        if (c2.clipShape == null) {
            return;
        }
        clipArea.subtract(new Area(c2.clipShape));
    }

    /**
     * This is read once when the class loads: 16 if a platform popup is showing, else 0, which
     * gives a border stroke of zero width.
     */
    static final int outlineWidth = WindowPositioner.isPlatformPopupShowing() ? 16 : 0;

    public void paintOutline(Graphics in) {
        Graphics2D g = (Graphics2D) in.create();
        paintShapes(g);
        g.dispose();
    }

    private void paintShapes(Graphics g) {
        // With no rows nothing is drawn and the shapes are not built.
        if (updater.window.rowCount <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        buildShapes();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The border is filled first so the white fill and the black line are drawn over it.
        g2.setColor(ColorUtil.scaleAlpha(Palette.base, 0.375));
        g2.fill(borderShape);
        g2.setColor(Color.WHITE);
        g2.fill(fillShape);
        g2.setColor(Color.BLACK);
        g2.setStroke(new BasicStroke(1));
        g2.draw(outlineShape);
    }

    private Shape fillShape;
    private Shape outlineShape;
    private Shape borderShape;

    /**
     * Draws at offset 100,100 and quarter scale, with a 3-unit stroke and no border band.
     */
    public void paintPreview(Graphics in) {
        buildShapes();
        Graphics2D g = (Graphics2D) in.create();
        int count = ComponentWrapper4.getPadding();

        g.translate(100, 100);
        double f = 0.25;
        g.scale(f, f);
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
        g.setColor(Color.WHITE);
        g.fill(fillShape);
        g.setColor(Color.BLACK);
        g.draw(outlineShape);
        g.dispose();

        if (count != 0) {
            Bean.configure(new String[3]);
        }
    }

    /**
     * A non-null fillShape marks the cache as built; after that the shapes keep the layout as it
     * was on the first call.
     */
    private void buildShapes() {
        if (fillShape != null) {
            return;
        }

        Shape shape = createOutline(1);
        outlineShape = shape;
        // The fill is the band between the outline inflated by 1 and by 0.01, roughly one unit
        // wide, following every edge.
        Area a2 = new Area(shape);
        Area a3 = new Area(createOutline(0.01f));
        a2.subtract(a3);
        SimplifiedPath p = new com.quarelia.util.SimplifiedPath(a2, new ArrayList());
        Shape result = p.simplify(0.001f, new ArrayList(), new ArrayList());
        fillShape = result;

        // The stroke width grows with the row count: 16 × 3 rows gives 48, centred on the outline,
        // so the band reaches 24 outward. Joining it with the shape and removing the inner outline
        // leaves only the outer band.
        Stroke stroke = new BasicStroke(outlineWidth * updater.window.rowCount, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        Area a5 = new Area(stroke.createStrokedShape(shape));
        a5.add(new Area(shape));
        Area a6 = new Area(createOutline(0.01f));
        a5.subtract(a6);

        SimplifiedPath p2 = new com.quarelia.util.SimplifiedPath(a5, new ArrayList());
        Shape result2 = p2.simplify(0.001f, new ArrayList(), new ArrayList());
        borderShape = result2;
    }

    /**
     * The result is the union of the layout bounds with the rectangles of slot children and
     * entries, simplified with a tolerance of 0.001.
     */
    private Shape createOutline(float inflate) {
        int count = ComponentWrapper4.getCounter();

        Area a0 = new Area(inflateRect(updater.layout.bounds, inflate));

        for (TypedNode<?> hg : updater.layout.slotsByKey.values()) {
            for (Object child : hg.children) {
                ComponentEntry item = (ComponentEntry) child;
                a0.add(new Area(inflateRect(item.bounds, inflate)));
                if (count == 0) {
                    break;
                }
            }
            for (Object entry : hg.entries) {
                ComponentEntry item = (ComponentEntry) entry;
                a0.add(new Area(inflateRect(item.bounds, inflate)));
                if (count == 0) {
                    break;
                }
            }
            if (count == 0) {
                break;
            }
        }

        SimplifiedPath p = new com.quarelia.util.SimplifiedPath(a0, new ArrayList());
        return p.simplify(0.001f, new ArrayList(), new ArrayList());
    }

    /**
     * Each side moves out by f, then width and height lose 1. For x=0, width=10 and f=1 the result
     * spans −1 to 10; with f=0.01 it spans −0.01 to 9.01.
     */
    private Rectangle2D inflateRect(Rectangle2D r, float f) {
        Rectangle2D.Float r2 = new Rectangle2D.Float();
        r2.setFrame(r);
        r2.x -= f;
        r2.y -= f;
        r2.width += f * 2;
        r2.height += f * 2;
        r2.width -= 1;
        r2.height -= 1;
        return r2;
    }

}
