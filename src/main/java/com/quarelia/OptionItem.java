package com.quarelia;

public class OptionItem<T> {
}
