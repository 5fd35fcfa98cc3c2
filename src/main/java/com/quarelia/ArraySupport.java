package com.quarelia;

public class ArraySupport
{
}
