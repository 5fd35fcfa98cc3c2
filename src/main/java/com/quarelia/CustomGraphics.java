package com.quarelia;

public class CustomGraphics
{
}
