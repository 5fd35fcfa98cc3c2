package com.quarelia;

public class ReferenceItem {
}
