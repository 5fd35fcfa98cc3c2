package com.quarelia;

public class ClickHandler
{
}
