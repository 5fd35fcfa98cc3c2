package com.quarelia;

public class ArrayModel
{
}
