package com.quarelia;

public class AccessDeniedException
{
}
