package com.quarelia;

public class ClientEntry
{
}
