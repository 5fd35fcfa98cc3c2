package com.quarelia;

import com.quarelia.bean.StringArrayHolder;

public class CheckBoxListHelper
{
    private static StringArrayHolder getSelected;

    public static StringArrayHolder getSelected(CheckBoxList checkBoxList, boolean flag)
    {
        return getSelected;
    }
}
