package com.quarelia;

public abstract class Record3 {
}
