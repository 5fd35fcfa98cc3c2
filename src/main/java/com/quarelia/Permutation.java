package com.quarelia;

public class Permutation {
}
