package com.quarelia;

public class BaseBlock
{
}
