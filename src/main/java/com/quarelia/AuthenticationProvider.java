package com.quarelia;

public class AuthenticationProvider<T>
{
    public Object superValue;
}
