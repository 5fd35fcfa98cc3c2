package com.quarelia;

public class CountingOutputStream
{
}
