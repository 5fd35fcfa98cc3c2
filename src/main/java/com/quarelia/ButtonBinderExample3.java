package com.quarelia;

public class ButtonBinderExample3
{
}
