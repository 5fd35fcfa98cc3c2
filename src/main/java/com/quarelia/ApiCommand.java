package com.quarelia;

public class ApiCommand
{
}
