package com.quarelia;

public class ProjectQueue {
}
