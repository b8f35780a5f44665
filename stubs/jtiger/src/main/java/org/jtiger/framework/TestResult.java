/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

/** The outcome of one test method. */
public final class TestResult {

    private final TestResultType type;
    private final String message;

    TestResult(TestResultType type, String message) {
        this.type = type;
        this.message = message;
    }

    public TestResultType getTestResultType() {
        return type;
    }

    /** The test's name, followed by the reason where it did not succeed. */
    public String getMessage() {
        return message;
    }
}
