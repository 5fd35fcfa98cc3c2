package com.quarelia;

public class Refusal {
}
