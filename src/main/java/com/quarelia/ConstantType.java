package com.quarelia;

public class ConstantType
{
}
