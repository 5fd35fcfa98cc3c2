package com.quarelia;

public class AppPanel
{
}
