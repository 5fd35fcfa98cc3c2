package com.quarelia;

public class AbstractBinding
{
}
