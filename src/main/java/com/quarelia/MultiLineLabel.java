package com.quarelia;

public class MultiLineLabel {
}
