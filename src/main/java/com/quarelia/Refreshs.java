package com.quarelia;

public class Refreshs {
}
