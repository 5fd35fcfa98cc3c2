package com.quarelia;

public class Bounds3
{
}
