package com.quarelia;

public class Resolver3 {
}
