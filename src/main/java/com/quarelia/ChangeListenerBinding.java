package com.quarelia;

public class ChangeListenerBinding
{
}
