package com.quarelia;

public class ChooseFunction
{
}
