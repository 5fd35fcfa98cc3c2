package com.quarelia;

public class AssistantKind
{
}
