package com.quarelia;

public class ChangeEvent4
{
    public Object active;
}
