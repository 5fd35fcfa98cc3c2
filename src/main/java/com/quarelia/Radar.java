package com.quarelia;

public class Radar {
}
