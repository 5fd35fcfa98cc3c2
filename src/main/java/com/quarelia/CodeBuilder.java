package com.quarelia;

public class CodeBuilder
{
}
