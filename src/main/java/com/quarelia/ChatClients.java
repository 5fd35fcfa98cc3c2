package com.quarelia;

public class ChatClients
{
}
