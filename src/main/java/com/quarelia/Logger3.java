package com.quarelia;

public class Logger3 {
}
