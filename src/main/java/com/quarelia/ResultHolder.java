package com.quarelia;

public class ResultHolder {
}
