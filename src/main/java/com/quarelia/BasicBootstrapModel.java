package com.quarelia;

public class BasicBootstrapModel
{
}
