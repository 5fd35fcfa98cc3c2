package com.quarelia;

public class CursorKinds
{
}
