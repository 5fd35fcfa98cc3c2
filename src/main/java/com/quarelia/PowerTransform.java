package com.quarelia;

public class PowerTransform {
}
