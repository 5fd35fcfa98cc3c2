package com.quarelia.standardviews;

import com.quarelia.util.Errors;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

public class PointFinder extends PointSampler {
    /**
     * Searches outward from the given point in rings 10 units apart, testing points spread evenly
     * around each ring, and returns the first one inside the area.
     *
     * @return a point inside the area, or null if none is found within half the diagonal of its bounds
     */
    @Override
    protected Point samplePoint(final Point p, final ClickableArea a, final Random rand) {

        final Rectangle boundsRegion = a.realBounds;
        final int x = p.x;
        final int y = p.y;

        final double halfWidth = boundsRegion.getWidth() / 2;
        final double halfHeight = boundsRegion.getHeight() / 2;
        final double maxRadius = Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        double currentradius = 0;
        double radiusinc = 10;
        do {

            int numpointstotest = Math.min(100, (int) Math.ceil(currentradius / 10)); // 100 points max

            double angle = rand.nextDouble() * Math.PI * 2; // Random starting angle, for every run of radius
            double shiftindegrees = (Math.PI * 2 / numpointstotest);
            for (int j = 0; j < numpointstotest; j++) {
                Errors.enforceNoStall();
                final int newx = (int) ((p.x + Math.cos(angle) * currentradius));
                final int newy = (int) (p.y + Math.sin(angle) * currentradius);
                angle += shiftindegrees;
                if (a.containsPoint(newx, newy)) {
                    return new Point(newx, newy);
                }
            }

            currentradius += radiusinc;

        } while (currentradius < maxRadius);

        return null;
    }
}
