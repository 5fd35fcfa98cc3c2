package com.quarelia;

public class AuthenticationException
{
}
