/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.util.Arrays;
import java.util.List;

/** What a run takes: the fixture classes, the name filters and the categories. */
public final class FixturesRunnerConfig {

    final ReadOnlyArray<Class<?>> fixtures;
    final String fixtureNamePattern;
    final String testNamePattern;
    final boolean haltOnFailure;
    final List<String> categories;

    FixturesRunnerConfig(ReadOnlyArray<Class<?>> fixtures, String fixtureNamePattern,
            String testNamePattern, boolean haltOnFailure, String[] categories) {
        this.fixtures = fixtures;
        this.fixtureNamePattern = fixtureNamePattern;
        this.testNamePattern = testNamePattern;
        this.haltOnFailure = haltOnFailure;
        this.categories = categories == null ? null : Arrays.asList(categories);
    }
}
