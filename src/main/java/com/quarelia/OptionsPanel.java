package com.quarelia;

public class OptionsPanel<T> {
}
