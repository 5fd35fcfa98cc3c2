package com.quarelia;

public class BasketOptions
{
}
