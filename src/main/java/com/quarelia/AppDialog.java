package com.quarelia;

public class AppDialog
{
}
