package com.quarelia;

public class OrFilter2 {
}
