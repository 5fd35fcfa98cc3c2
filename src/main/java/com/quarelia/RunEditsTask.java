package com.quarelia;

public class RunEditsTask {
}
