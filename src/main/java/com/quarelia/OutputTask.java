package com.quarelia;

public class OutputTask {
}
