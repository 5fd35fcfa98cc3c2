package com.quarelia;

public class CheckListChooser<T>
{
}
