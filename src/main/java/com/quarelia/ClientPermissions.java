package com.quarelia;

public class ClientPermissions
{
}
