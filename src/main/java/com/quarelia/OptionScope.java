package com.quarelia;

public class OptionScope {
}
