package com.quarelia;

public class ChangeEvent4
{
    public boolean active;
}
