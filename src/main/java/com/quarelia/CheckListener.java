package com.quarelia;

public class CheckListener
{
}
