package com.quarelia;

public class LookupTextField {
}
