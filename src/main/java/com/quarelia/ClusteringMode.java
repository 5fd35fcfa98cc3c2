package com.quarelia;

/** How the points of a map layer are clustered. */
public enum ClusteringMode
{
    SERVER_CLUSTERING;

    private static com.quarelia.bean.Bean[] types;

    public static com.quarelia.bean.Bean[] getTypes()
    {
        return types;
    }

    public static void setTypes(com.quarelia.bean.Bean[] types)
    {
        ClusteringMode.types = types;
    }
}
