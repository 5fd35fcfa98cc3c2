package com.quarelia;

public class ContentEncoder
{
}
