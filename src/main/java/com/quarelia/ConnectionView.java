package com.quarelia;

public class ConnectionView
{
}
