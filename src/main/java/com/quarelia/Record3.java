package com.quarelia;

public class Record3 {
}
