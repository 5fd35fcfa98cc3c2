package com.quarelia;

public class BaseComponent
{
}
