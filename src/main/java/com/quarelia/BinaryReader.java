package com.quarelia;

public class BinaryReader
{
}
