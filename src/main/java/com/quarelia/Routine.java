package com.quarelia;

public class Routine {
}
