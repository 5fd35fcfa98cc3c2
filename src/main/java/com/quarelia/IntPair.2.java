package com.quarelia;

class IntPair
{
    int start;
    int end;
}
