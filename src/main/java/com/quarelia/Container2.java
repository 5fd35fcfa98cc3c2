package com.quarelia;

import com.quarelia.bean.Bean;

public class Container2
{
    public Object active;
    public String id;
    private static Bean[] beans;
    private DataCell newCell;

    public static Bean[] getBeans()
    {
        return beans;
    }

    public DataCell newCell(int value)
    {
        return newCell;
    }

    public static void setBeans(Bean[] beans)
    {
        Container2.beans = beans;
    }
}
