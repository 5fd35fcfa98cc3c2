package com.quarelia;

public class Prompts {
}
