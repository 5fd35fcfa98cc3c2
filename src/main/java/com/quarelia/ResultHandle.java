package com.quarelia;

public class ResultHandle {
}
