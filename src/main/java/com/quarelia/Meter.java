package com.quarelia;

public class Meter {
}
