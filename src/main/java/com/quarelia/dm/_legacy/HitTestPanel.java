/*
 * Transparent Swing panel that hit-tests the node components a subclass lists in getItems,
 * skipping those not showing. findComponentAt takes a point in the host canvas's coordinates and
 * matches transformed shapes. contains takes a point in this panel's coordinates and asks each
 * component directly. getHitArea unions the shapes in the parent's space. A static filter, shared
 * by all instances, makes each scan stop after the first eligible component whenever it is
 * non-null.
 */
package com.quarelia.dm._legacy;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class HitTestPanel<C extends NodeComponent> extends JPanel {
    static final int GAP = 3;
    protected final ConnectorNode host;
    private static String filter;

    static {
        if (HitTestPanel.getFilter() != null) {
            HitTestPanel.setFilter("");
        }
    }

    HitTestPanel(ConnectorNode host) {
        this.host = host;
        setOpaque(false);
    }

    public abstract List<C> getItems();

    /**
     * With z false, each shape is widened by 15 through thickenShape so near misses count; the
     * first match in getItems order wins, otherwise null.
     */
    public C findComponentAt(Point point, boolean z) {
        Object filter = getFilter();
        Point convertPoint = SwingUtilities.convertPoint(this.host.getCanvas(), point, this);
        for (NodeComponent nodeComponent : getItems()) {
            if (!nodeComponent.isShowing()) {
                continue;
            }
            Shape transformedShape = nodeComponent.getTransformedShape();
            if (transformedShape == null) {
                continue;
            }
            if (!z) {
                transformedShape = com.quarelia.util.ShapeGeometry.thickenShape(transformedShape, 15);
            }
            if (transformedShape.contains(convertPoint)) {
                return (C) nodeComponent;
            }
            if (filter != null) {
                break;
            }
        }
        return null;
    }

    @Override
    public boolean contains(Point point) {
        Object filter = getFilter();
        boolean found = false;
        Iterator iterator = getItems().iterator();
        while (iterator.hasNext()) {
            NodeComponent nodeComponent = (NodeComponent) iterator.next();
            if (!nodeComponent.isShowing()) {
                continue;
            }
            // Relies on the component's own contains after converting the point into its
            // coordinate space, not on its transformed shape.
            if (nodeComponent.contains(SwingUtilities.convertPoint(this, point, nodeComponent))) {
                found = true;
                if (filter == null) {
                    return found;
                }
            }
            if (filter != null) {
                break;
            }
        }
        return found;
    }

    public Area getHitArea() {
        Object filter = getFilter();
        Area area = new Area();
        for (NodeComponent nodeComponent : getItems()) {
            if (!nodeComponent.isShowing()) {
                continue;
            }
            Shape transformedShape = nodeComponent.getTransformedShape();
            if (transformedShape == null) {
                continue;
            }
            // Shapes are in this panel's coordinates, so translating by the panel's position gives
            // the union in its parent's space.
            area.add(new Area(AffineTransform.getTranslateInstance((double) getX(), (double) getY()).createTransformedShape(transformedShape)));
            if (filter != null) {
                break;
            }
        }
        return area;
    }

    @Override
    public Dimension getPreferredSize() {
        // No items gives a zero size; otherwise the width is 1 and the height comes from
        // NodeComponent.computeSize for the host.
        if (getItems().size() == 0) {
            return new Dimension(0, 0);
        }
        return new Dimension(1, NodeComponent.computeSize(this.host).height);
    }

    public static void setFilter(String str) {
        HitTestPanel.filter = str;
    }

    public static String getFilter() {
        return filter;
    }
}
