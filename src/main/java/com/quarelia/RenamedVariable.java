package com.quarelia;

public class RenamedVariable {
}
