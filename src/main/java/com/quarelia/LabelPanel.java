package com.quarelia;

public class LabelPanel {
}
