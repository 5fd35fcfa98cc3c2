package com.quarelia;

public class CodeWriter
{
}
