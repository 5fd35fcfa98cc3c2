package com.quarelia;

public class ContainerPreference
{
}
