package com.quarelia;

public class MultiSelectParam {
}
