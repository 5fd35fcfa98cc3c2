package com.quarelia;

public class Logger2 {
}
