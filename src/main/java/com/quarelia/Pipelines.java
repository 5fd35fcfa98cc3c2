package com.quarelia;

public class Pipelines {
}
