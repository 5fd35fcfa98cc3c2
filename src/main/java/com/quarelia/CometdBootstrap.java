package com.quarelia;

public class CometdBootstrap
{
    private static int counter;
    private BayeuxServerProvider bayeuxServerProvider;

    public CometdBootstrap(BayeuxServerProvider bayeuxServerProvider)
    {
        this.bayeuxServerProvider = bayeuxServerProvider;
    }

    public static int getCounter()
    {
        return counter;
    }

    public static void setCounter(int value)
    {
        counter = value;
    }

    public static int depth()
    {
        return counter;
    }

    public static int mode()
    {
        return counter;
    }

    public static int getFlags()
    {
        return counter;
    }
}
