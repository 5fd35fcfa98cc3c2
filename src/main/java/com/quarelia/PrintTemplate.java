package com.quarelia;

public abstract class PrintTemplate {
}
