package com.quarelia;

public class ComputerUseTool
{
}
