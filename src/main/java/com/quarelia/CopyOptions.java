package com.quarelia;

public class CopyOptions
{
}
