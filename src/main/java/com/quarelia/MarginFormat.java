package com.quarelia;

public class MarginFormat {
}
