package com.quarelia;

public class CheckListPanel<T>
{
}
