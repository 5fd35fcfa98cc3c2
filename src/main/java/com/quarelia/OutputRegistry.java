package com.quarelia;

public class OutputRegistry {
}
