package com.quarelia;

public class ChangeTask
{
}
