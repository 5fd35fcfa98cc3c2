package com.quarelia;

public class Options2 {
}
