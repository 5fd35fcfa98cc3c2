package com.quarelia;

public class Cursors
{
}
