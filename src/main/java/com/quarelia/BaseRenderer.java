package com.quarelia;

public class BaseRenderer
{
}
