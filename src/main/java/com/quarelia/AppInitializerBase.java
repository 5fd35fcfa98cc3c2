package com.quarelia;

public class AppInitializerBase
{
}
