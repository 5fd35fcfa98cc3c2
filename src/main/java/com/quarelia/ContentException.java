package com.quarelia;

public class ContentException
{
}
