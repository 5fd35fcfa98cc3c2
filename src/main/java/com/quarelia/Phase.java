package com.quarelia;

public class Phase {
}
