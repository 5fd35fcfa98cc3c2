package com.quarelia;

public class Archive
{
}
