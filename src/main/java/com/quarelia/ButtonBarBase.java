package com.quarelia;

public class ButtonBarBase<T>
{
}
