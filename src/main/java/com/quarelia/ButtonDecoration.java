package com.quarelia;

public class ButtonDecoration
{
}
