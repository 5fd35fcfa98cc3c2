package com.quarelia;

public class CategoryOptionPanelItem$2
{
}
