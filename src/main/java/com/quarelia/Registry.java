package com.quarelia;

public class Registry {
}
