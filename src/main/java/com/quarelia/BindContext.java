package com.quarelia;

public class BindContext
{
}
