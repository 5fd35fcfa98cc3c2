package com.quarelia;

public class Bootstrap
{
}
