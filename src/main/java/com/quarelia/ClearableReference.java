package com.quarelia;

public class ClearableReference
{
}
