package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * The options of a chart view: the view options ({@link ViewOptions2}) under the name that the
 * chart blocks and view models use.
 */
public class ChartOptions extends ViewOptions2
{
    public ChartOptions()
    {
    }

    public ChartOptions(ChartOptions source, ArgumentHolder marker)
    {
        super(source, marker);
    }

    private static String reportText;

    public static String probe()
    {
        // nothing in this program sets this flag: it reads as unset
        return null;
    }

    public static void report(String text)
    {
        reportText = text;
    }
}
