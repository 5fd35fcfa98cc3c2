package com.quarelia;

public class Progress {
}
