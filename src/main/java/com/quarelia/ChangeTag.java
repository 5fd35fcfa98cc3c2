package com.quarelia;

public class ChangeTag
{
}
