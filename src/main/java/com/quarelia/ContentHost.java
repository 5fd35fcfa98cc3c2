package com.quarelia;

public class ContentHost
{
}
