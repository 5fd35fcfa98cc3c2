package com.quarelia;

public class ChatHandler<T, U, V, W>
{
}
