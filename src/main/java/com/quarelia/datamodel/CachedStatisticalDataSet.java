/*
 * A StatisticalDataSet built from a DensityModel, which supplies both the values and the
 * standardiser and is kept in the public source field.
 */
package com.quarelia.datamodel;

public class CachedStatisticalDataSet extends StatisticalDataSet {

    public final DensityModel source;

    public CachedStatisticalDataSet(LengthedSource l, DensityModel source)
    {
        super(source.getValues(),
                l,
                source);
        this.source = source;
    }

    private static int[] cachedBuffer;

    static {
        // Runs once at class load and installs a two-element buffer only if none has been set yet.
        if(CachedStatisticalDataSet.getCachedBuffer() == null) {
            CachedStatisticalDataSet.setCachedBuffer(new int[2]);
        }
    }

    public static void setCachedBuffer(int[] cachedBuffer) {
        CachedStatisticalDataSet.cachedBuffer = cachedBuffer;
    }

    public static int[] getCachedBuffer() {
        return CachedStatisticalDataSet.cachedBuffer;
    }

}
