/*
 * Traces a pentagon in a size-by-size box: a square lower half and two diagonals meeting at top
 * centre, so size 10 peaks at (5,0).
 */
package com.quarelia.standardviews.common;

import java.awt.geom.GeneralPath;

public class CutCornerShape extends PathShape
{
    @Override
    protected void buildPath(GeneralPath generalpath)
    {
        float f = size / 2.0F;
        float f1 = f * 2.0F;
        generalpath.moveTo(0.0F, f);
        generalpath.lineTo(0.0F, f1);
        generalpath.lineTo(f1, f1);
        generalpath.lineTo(f1, f);
        generalpath.lineTo(f, 0.0F);
        generalpath.closePath();
    }
}
