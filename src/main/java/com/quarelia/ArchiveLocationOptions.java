package com.quarelia;

public class ArchiveLocationOptions
{
}
