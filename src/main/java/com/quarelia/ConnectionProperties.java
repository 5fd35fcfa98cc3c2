package com.quarelia;

public class ConnectionProperties
{
}
