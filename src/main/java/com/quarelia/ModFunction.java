package com.quarelia;

public class ModFunction {
}
