/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The results of the tests of one fixture. */
public final class FixtureResult implements Iterable<TestResult> {

    final List<TestResult> results = new ArrayList<TestResult>();

    public Iterator<TestResult> iterator() {
        return results.iterator();
    }
}
