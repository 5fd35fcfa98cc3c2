package com.quarelia;

public class BaseOptionsBean
{
}
