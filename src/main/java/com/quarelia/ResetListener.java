package com.quarelia;

public class ResetListener {
}
