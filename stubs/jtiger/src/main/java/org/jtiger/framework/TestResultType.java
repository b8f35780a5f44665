/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

/** SUCCESS, FAILURE (an assertion did not hold) or ERROR (the test threw something else). */
public enum TestResultType {
    SUCCESS, FAILURE, ERROR
}
