package com.quarelia;

public class ComplexTextPane
{
}
