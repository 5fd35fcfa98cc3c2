package com.quarelia;

public class LineTextField {
}
