package com.quarelia;

public class CursorFactory
{
}
