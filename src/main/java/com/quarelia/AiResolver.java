package com.quarelia;

public class AiResolver
{
}
