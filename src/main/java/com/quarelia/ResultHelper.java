package com.quarelia;

public class ResultHelper {
}
