package com.quarelia;

public class OperatorSelector {
}
