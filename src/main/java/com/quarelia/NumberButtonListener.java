package com.quarelia;

public class NumberButtonListener {
}
