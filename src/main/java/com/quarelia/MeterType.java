package com.quarelia;

public class MeterType {
}
