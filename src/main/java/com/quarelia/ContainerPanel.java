package com.quarelia;

public class ContainerPanel
{
}
