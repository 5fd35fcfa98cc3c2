package com.quarelia;

public class CoalesceFunction
{
}
