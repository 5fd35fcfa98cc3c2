package com.quarelia;

public abstract class OutputTask {
}
