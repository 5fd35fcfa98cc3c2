package com.quarelia;

public class CallbackException
{
}
