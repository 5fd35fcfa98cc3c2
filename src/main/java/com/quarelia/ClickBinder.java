package com.quarelia;

public class ClickBinder
{
}
