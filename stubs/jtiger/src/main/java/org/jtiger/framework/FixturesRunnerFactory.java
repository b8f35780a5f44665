/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

public final class FixturesRunnerFactory {

    private FixturesRunnerFactory() {
    }

    public static FixturesRunner newFixturesRunner() {
        return new FixturesRunner();
    }
}
