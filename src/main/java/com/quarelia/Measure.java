package com.quarelia;

public class Measure {
}
