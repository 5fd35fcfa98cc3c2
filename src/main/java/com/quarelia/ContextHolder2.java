package com.quarelia;

public class ContextHolder2
{
}
