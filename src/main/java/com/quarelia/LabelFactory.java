package com.quarelia;

public class LabelFactory {
}
