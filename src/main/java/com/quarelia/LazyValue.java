package com.quarelia;

public class LazyValue {
}
