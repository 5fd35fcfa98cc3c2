package com.quarelia;

public class CountRequest
{
}
