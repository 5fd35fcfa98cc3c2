package com.quarelia;

public class Clipboard2
{
}
