package com.quarelia;

public class ChangeEvent3Key
{
}
