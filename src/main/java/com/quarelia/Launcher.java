package com.quarelia;

public class Launcher {
}
