package com.quarelia;

public class BayeuxService
{
}
