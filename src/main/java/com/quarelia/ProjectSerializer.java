package com.quarelia;

public class ProjectSerializer {
}
