package com.quarelia;

public class ChoiceSortOrder
{
}
