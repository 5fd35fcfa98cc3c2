package com.quarelia;

public class ResettableTask {
}
