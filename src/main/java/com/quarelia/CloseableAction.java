package com.quarelia;

public class CloseableAction
{
}
