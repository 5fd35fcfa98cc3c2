package com.quarelia;

public class ButtonController
{
}
