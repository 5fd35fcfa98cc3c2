package com.quarelia;

public class ChangeSetBuffer
{
}
