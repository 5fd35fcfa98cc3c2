package com.quarelia;

public class PrintTemplate {
}
