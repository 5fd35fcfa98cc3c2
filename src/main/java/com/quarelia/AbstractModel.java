package com.quarelia;

public class AbstractModel
{
}
