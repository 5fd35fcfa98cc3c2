package com.quarelia;

public class ComputeException
{
}
