/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/** Runs the test methods of fixture classes, each on a new instance of its fixture. */
public final class FixturesRunner {

    FixturesRunner() {
    }

    public FixtureResults run(FixturesRunnerConfig config) throws RunnerException {
        FixtureResults results = new FixtureResults();
        for (Class<?> fixture : config.fixtures) {
            if (!matches(config.fixtureNamePattern, fixture.getName())) {
                continue;
            }
            FixtureResult fixtureResult = new FixtureResult();
            results.results.add(fixtureResult);
            for (Method method : fixture.getMethods()) {
                Test test = method.getAnnotation(Test.class);
                if (test == null || !matches(config.testNamePattern, method.getName())
                        || !inCategories(config, method.getAnnotation(Category.class))) {
                    continue;
                }
                String name = test.value().length() == 0 ? method.getName() : test.value();
                TestResult result = runTest(fixture, method, name);
                fixtureResult.results.add(result);
                if (config.haltOnFailure && result.getTestResultType() != TestResultType.SUCCESS) {
                    return results;
                }
            }
        }
        return results;
    }

    private static boolean matches(String pattern, String name) {
        return pattern == null || name.matches(pattern);
    }

    private static boolean inCategories(FixturesRunnerConfig config, Category category) {
        return config.categories == null || (category != null
                && !Collections.disjoint(config.categories, Arrays.asList(category.value())));
    }

    private static TestResult runTest(Class<?> fixture, Method method, String name)
            throws RunnerException {
        Object instance;
        try {
            instance = fixture.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RunnerException("cannot create fixture " + fixture.getName(), e);
        }
        try {
            method.invoke(instance);
            return new TestResult(TestResultType.SUCCESS, name);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            TestResultType type = cause instanceof AssertionError
                    ? TestResultType.FAILURE : TestResultType.ERROR;
            return new TestResult(type, name + ": " + cause);
        } catch (IllegalAccessException e) {
            throw new RunnerException("cannot call " + method, e);
        }
    }
}
