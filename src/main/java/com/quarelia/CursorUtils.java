package com.quarelia;

public class CursorUtils
{
}
