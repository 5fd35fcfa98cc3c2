package com.quarelia;

public class Coverage
{
}
