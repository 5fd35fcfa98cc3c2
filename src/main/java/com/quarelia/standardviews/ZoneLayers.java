package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueMapper2;
import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.util.ShapeGeometry;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class ZoneLayers {

    private final ArrayList<ZoneLayer> layers = new ArrayList<ZoneLayer>();

    public void update(ZonedView view, ChartModel model) {
        rebuild(view, model.plot.mappers.getXMapper(), model.plot.mappers.getYMapper());
        for (ZoneLayer z : layers)
            z.updateBounds(ShapeGeometry.toRectangle2DFloat((Rectangle2D) ComponentUtil.getBounds(model)),
                    model.canvas);
    }

    /**
     * Create layers based on the data and shape at the instant the layers are
     * created.
     * 
     * @param view
     *            the view holding the zone definitions
     * @param xr
     *            the mapper of the X axis
     * @param yr
     *            the mapper of the Y axis
     */
    public void rebuild(ZonedView view, ValueMapper2 xr,
            ValueMapper2 yr) {
        layers.clear();
        if (view.zoneDefinitions == null)
            return;
        final DataTable2 dt = xr.getDataSource();
        final int xcol = xr.getColumn();
        final int ycol = yr.getColumn();
        for (Zone z : view.zoneDefinitions.zones) {
            if (matchesZone(z, dt, xcol, ycol)) {
                final ZoneLayer layer = new ZoneLayer(z, xr, yr, view);
                layers.add(layer);
            }
        }
    }

    private boolean matchesZone(Zone z, DataTable2 dt, int xcol, int ycol) {
        if (z != null) {
            if (z.xRange != null
                    && !(matchesRange(z.xRange.lowerBound, dt, xcol) && matchesRange(
                            z.xRange.upperBound, dt, xcol)))
                return false; // X range mismatch means zone is not applicable
            if (z.yRange != null
                    && !(matchesRange(z.yRange.lowerBound, dt, ycol) && matchesRange(
                            z.yRange.upperBound, dt, ycol)))
                return false; // Y range mismatch means zone is not applicable

        }
        return true;
    }

    /**
     * Test if val is compatible with the values of the column at index colnum.
     * 
     * @param val
     *            A value from a range definition
     * @param dt
     *            The table to test
     * @param colnum
     *            the column in the table to test
     * @return true if val matches the data, else false.
     */
    private boolean matchesRange(FloatValueReader val, DataTable2 dt, int colnum) {
        if (val instanceof FunctionAxisPosition) {
            AbstractAttribute a = SettingRegistry
                    .findByName(((FunctionAxisPosition) val).functionName);
            if (a != null
                    && !a.isClassAssignable(dt, colnum, false))
                return false;
        }
        if (val instanceof CustomAxisPosition) {
            CustomAxisPosition cap = (CustomAxisPosition) val;
            Class c = dt.getColumnClass(colnum);
            if (!cap.value.isValueOfType(c))
                return false;
        }
        return true;
    }

    public void paint(Graphics2D g) {
        for (ZoneLayer layer : layers)
            layer.paintZone(g);
    }

    public void paintOverlay(Graphics2D g) {
        for (ZoneLayer layer : layers)
            layer.paintLabel(g);
    }
}
