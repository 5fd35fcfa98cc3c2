package com.quarelia;

public class AppContext6
{
}
