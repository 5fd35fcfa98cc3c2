package com.quarelia;

public class ButtonRowLayout
{
}
