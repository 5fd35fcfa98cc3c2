package com.quarelia;

public abstract class ProjectProblem {
}
