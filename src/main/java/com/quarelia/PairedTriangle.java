package com.quarelia;

public class PairedTriangle {
}
