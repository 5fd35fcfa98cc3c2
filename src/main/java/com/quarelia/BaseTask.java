package com.quarelia;

public class BaseTask
{
}
