package com.quarelia;

public enum ConnectAsMode
{
    NORMAL, SYSDBA;
}
