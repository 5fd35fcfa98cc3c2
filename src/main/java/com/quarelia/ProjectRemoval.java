package com.quarelia;

public class ProjectRemoval {
}
