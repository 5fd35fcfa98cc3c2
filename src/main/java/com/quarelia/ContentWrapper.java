package com.quarelia;

public class ContentWrapper
{
}
