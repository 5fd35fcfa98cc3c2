package com.quarelia;

public class BaseOptionsPanel
{
}
