package com.quarelia;

public class BadgeKind
{
}
