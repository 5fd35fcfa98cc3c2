package com.quarelia;

public class AppFonts
{
}
