package com.quarelia;

public class CustomTag
{
}
