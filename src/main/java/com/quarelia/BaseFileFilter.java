package com.quarelia;

import com.quarelia.bean.Bean;
import java.io.File;

public class BaseFileFilter
{
    private boolean accept;
    private String description;
    private static Bean[] filters;
    private static Bean[] beanCache;

    public boolean accept(File file)
    {
        return accept;
    }

    public String getDescription()
    {
        return description;
    }

    public static Bean[] getFilters()
    {
        return filters;
    }

    public static void setBeanCache(Bean[] beans)
    {
        beanCache = beans;
    }
}
