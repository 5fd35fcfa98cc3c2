package com.quarelia;

public class CheckListEditor<T>
{
}
