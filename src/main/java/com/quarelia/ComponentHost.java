package com.quarelia;

public enum ComponentHost
{
    ;
}
