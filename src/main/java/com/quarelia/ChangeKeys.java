package com.quarelia;

public class ChangeKeys
{
}
