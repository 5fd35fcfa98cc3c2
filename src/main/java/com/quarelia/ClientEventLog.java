package com.quarelia;

public class ClientEventLog
{
}
