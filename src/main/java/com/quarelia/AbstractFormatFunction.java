package com.quarelia;

public class AbstractFormatFunction
{
}
