package com.quarelia;

public class AbstractView
{
}
