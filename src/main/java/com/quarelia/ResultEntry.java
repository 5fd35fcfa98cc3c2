package com.quarelia;

public class ResultEntry {
}
