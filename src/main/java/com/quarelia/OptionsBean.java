package com.quarelia;

public class OptionsBean<T> {
}
