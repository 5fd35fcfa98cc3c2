package com.quarelia;

public class AuthenticationProvider<T>
{
}
