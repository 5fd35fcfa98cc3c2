package com.quarelia;

/**
 * The kind of media that a media overlay layer (MediaMapLayer.mediaType) places on the map between
 * its four corner coordinates.
 */
public enum ChartView
{
    IMAGE,
    VIDEO;

    private static int counter;

    public static int getCounter()
    {
        return counter;
    }

    public static void setCounter(int counter)
    {
        ChartView.counter = counter;
    }
}
