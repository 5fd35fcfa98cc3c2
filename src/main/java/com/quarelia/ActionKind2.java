package com.quarelia;

public class ActionKind2
{
}
