package com.quarelia;

public class CallbackEvent
{
}
