package com.quarelia;

public class CubeView
{
}
