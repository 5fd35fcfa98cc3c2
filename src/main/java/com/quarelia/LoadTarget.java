package com.quarelia;

public class LoadTarget {
}
