package com.quarelia;

public class Compat2
{
}
