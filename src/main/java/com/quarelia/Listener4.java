package com.quarelia;

public class Listener4 {
}
