package com.quarelia;

public class Measure3 {
}
