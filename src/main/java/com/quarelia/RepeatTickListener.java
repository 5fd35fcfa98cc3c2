package com.quarelia;

public class RepeatTickListener {
}
