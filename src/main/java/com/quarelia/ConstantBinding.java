package com.quarelia;

public class ConstantBinding
{
}
