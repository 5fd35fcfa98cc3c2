package com.quarelia;

public class Listener2 {
}
