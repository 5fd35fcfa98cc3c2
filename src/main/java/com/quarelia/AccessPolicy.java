package com.quarelia;

public class AccessPolicy
{
    public static boolean legacyFlag;
}
