package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier2
{
    private List<ChangeObserver2> itemList = new ArrayList<>();
    private SelectorSet fireChangeSelectorSet;

    public void add(ChangeObserver2 changeObserver2)
    {
        itemList.add(changeObserver2);
    }

    public void fireChange(SelectorSet selectorSet)
    {
        this.fireChangeSelectorSet = selectorSet;
    }
}
