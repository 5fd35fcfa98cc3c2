package com.quarelia;

public class ListView2 {
}
