package com.quarelia;

public class PowerFunction {
}
