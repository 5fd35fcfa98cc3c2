package com.quarelia;

public class Compat3
{
}
