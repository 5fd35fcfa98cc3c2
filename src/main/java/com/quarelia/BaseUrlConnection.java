package com.quarelia;

public class BaseUrlConnection
{
}
