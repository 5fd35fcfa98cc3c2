package com.quarelia;

public class ContentItem
{
}
