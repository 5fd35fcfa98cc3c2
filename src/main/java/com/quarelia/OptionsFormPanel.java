package com.quarelia;

public class OptionsFormPanel<T> {
}
