/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

public final class FixturesRunnerConfigFactory {

    private FixturesRunnerConfigFactory() {
    }

    /**
     * A null name pattern (a regular expression on the class or method name) and null categories
     * take all fixtures and all tests; haltOnFailure stops the run at the first test that fails.
     */
    public static FixturesRunnerConfig newFixturesRunnerConfig(ReadOnlyArray<Class<?>> fixtures,
            String fixtureNamePattern, String testNamePattern, boolean haltOnFailure,
            String[] categories) {
        return new FixturesRunnerConfig(fixtures, fixtureNamePattern, testNamePattern,
                haltOnFailure, categories);
    }
}
