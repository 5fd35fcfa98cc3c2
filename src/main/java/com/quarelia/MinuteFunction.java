package com.quarelia;

public class MinuteFunction {
}
