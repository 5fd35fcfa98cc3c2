package com.quarelia;

public class OptionItem2 {
}
