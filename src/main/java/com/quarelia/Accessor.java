package com.quarelia;

public class Accessor
{
}
