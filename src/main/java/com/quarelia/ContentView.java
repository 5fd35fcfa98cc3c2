package com.quarelia;

public class ContentView
{
}
