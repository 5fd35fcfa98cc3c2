package com.quarelia;

public class ProcessSpec {
}
