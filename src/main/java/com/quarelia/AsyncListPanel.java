package com.quarelia;

public class AsyncListPanel
{
}
