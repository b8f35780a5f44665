/*
 * Runs the JTiger fixture class Md5test through a JTiger fixtures runner, asserts that each test
 * result is SUCCESS, and counts the results.
 */
package test;

import static org.junit.Assert.assertEquals;

import org.jtiger.framework.FixtureResult;
import org.jtiger.framework.FixtureResults;
import org.jtiger.framework.FixturesRunnerConfigFactory;
import org.jtiger.framework.FixturesRunnerFactory;
import org.jtiger.framework.ReadOnlyArrayFactory;
import org.jtiger.framework.TestResult;
import org.jtiger.framework.TestResultType;
import org.junit.Test;

/**
 * Runs the JTiger fixture Md5test (the MD5 of res/Open16.gif and the hex format) and wants every
 * one of its tests to pass.
 */
public class Md5testFixtureTest {

    @Test
    public void md5testFixturePasses() throws Exception {
        // Only the array holding Md5test is set; the other config arguments are passed as null or
        // false.
        FixtureResults results = FixturesRunnerFactory.newFixturesRunner().run(
            FixturesRunnerConfigFactory.newFixturesRunnerConfig(
                ReadOnlyArrayFactory.newReadOnlyArray(new Class<?>[] {Md5test.class}),
                null, null, false, null));
        int passed = 0;
        for (FixtureResult fixture : results) {
            for (TestResult result : fixture) {
                assertEquals(result.getMessage(), TestResultType.SUCCESS, result.getTestResultType());
                passed++;
            }
        }
        // With no results the loop asserts nothing, so this count is what fails if the fixture
        // yields fewer than five results.
        assertEquals(5, passed);
    }
}
