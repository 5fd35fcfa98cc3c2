package com.quarelia;

public class BaseImporter
{
}
