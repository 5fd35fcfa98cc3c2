package com.quarelia;

public class Outcome {
}
