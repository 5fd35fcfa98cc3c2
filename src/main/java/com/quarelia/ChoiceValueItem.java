package com.quarelia;

public class ChoiceValueItem
{
    private SearchReplacePanel searchReplacePanel;

    public ChoiceValueItem(SearchReplacePanel searchReplacePanel)
    {
        this.searchReplacePanel = searchReplacePanel;
    }
}
