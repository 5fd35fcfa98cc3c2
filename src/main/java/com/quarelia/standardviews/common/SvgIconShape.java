package com.quarelia.standardviews.common;

import com.quarelia.util.ObjectCodec2;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.StyledShape;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A {@link ShapeIcon} that draws a {@link DefaultSettings} loaded from a resource, scaled and centred to fit the icon.
 */
public class SvgIconShape extends ShapeIcon {

    /**
     * The shapes drawn by this icon.
     */
    private final DefaultSettings svg;

    /**
     * The bounding box of the {@link DefaultSettings}.
     */
    private final Rectangle2D.Float bounds;

    /**
     * The latest {@link AffineTransform} used to draw all the {@link StyledShape}s.
     */
    private AffineTransform at;

    /**
     * Instantiate a new {@link SvgIconShape} from the resource at <code>path</code>.
     * 
     * @param path The path to the resource.
     * @throws Exception If the resource cannot be loaded.
     */
    public SvgIconShape(String path) throws Exception {
        this.svg = ObjectCodec2.loadResource(path, true).copy();
        this.bounds = svg.getBounds();
    }

    @Override
    protected void rebuild() {
        int iconWidth = (int) size;
        int iconHeight = (int) size;

        // Fit and center SVG on image
        float scale = Math.min(iconWidth / bounds.width, iconHeight / bounds.height);
        float scaleW = bounds.width * scale;
        float scaleH = bounds.height * scale;
        at = AffineTransform.getTranslateInstance(-bounds.x, -bounds.y);
        at.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
        at.preConcatenate(AffineTransform.getTranslateInstance((iconWidth - scaleW) / 2, (iconHeight - scaleH) / 2));
    }

    @Override
    protected void paintShape(Graphics2D g2d) {
        svg.setFillPaint(fillPaint);
        svg.setStrokePaint(strokePaint);
        svg.setStroke(g2d.getStroke());
        svg.setShadow(filled);
        svg.setVisible(fillPaint != null);
        svg.draw(g2d, at);
        g2d.dispose();
    }

    @Override
    protected Shape createShape() {
        int[] dataCache = ShapeIcon.getDataCache();

        Area area = new Area();
        rebuild();

        int i = 0;
        while (i < svg.shapes.size()) {
            StyledShape shape = svg.shapes.get(i);
            GeneralPath p = new GeneralPath(shape.getShape());
            p.transform(at);
            area.add(new Area(p));
            i++;
            if (dataCache != null)
                break;
        }

        return area;
    }
}
