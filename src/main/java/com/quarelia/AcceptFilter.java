package com.quarelia;

public class AcceptFilter
{
}
