package com.quarelia;

public class OutputDetailLevel {
}
