package com.quarelia;

public class NumberClassifier {
}
