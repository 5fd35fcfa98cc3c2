package com.quarelia;

public class NumberParam {
}
