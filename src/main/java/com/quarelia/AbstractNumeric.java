package com.quarelia;

public class AbstractNumeric
{
}
