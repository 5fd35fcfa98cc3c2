package com.quarelia;

public class Project {
}
