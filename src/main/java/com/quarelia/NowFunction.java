package com.quarelia;

public class NowFunction {
}
