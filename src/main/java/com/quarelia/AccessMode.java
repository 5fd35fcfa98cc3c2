package com.quarelia;

public enum AccessMode
{
    READ, APPEND, WRITE, NONE, EDITING, VIEWING;
}
