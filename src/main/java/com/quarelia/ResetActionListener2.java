package com.quarelia;

public class ResetActionListener2 {
}
