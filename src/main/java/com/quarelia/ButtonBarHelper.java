package com.quarelia;

public class ButtonBarHelper<T>
{
}
