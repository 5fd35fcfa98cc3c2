package com.quarelia;

public class BeanState extends com.quarelia.bean.Bean<BeanState>
{
    private static int[] codes;

    public static int[] getCodes()
    {
        return codes;
    }

    public static void setCodes(int[] values)
    {
        codes = values;
    }

    /** The beans frozen now, which a reload restores (see {@link com.quarelia.bean.BeanState#capture()}). */
    public static com.quarelia.bean.Bean[] capture()
    {
        return com.quarelia.bean.BeanState.capture();
    }
}
