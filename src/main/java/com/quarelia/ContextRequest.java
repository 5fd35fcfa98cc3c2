package com.quarelia;

public class ContextRequest
{
    public Object drawing;
}
