package com.quarelia;

public enum CursorType
{
    LINK;
}
