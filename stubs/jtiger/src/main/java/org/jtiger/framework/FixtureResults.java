/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The results of a run, one per fixture. */
public final class FixtureResults implements Iterable<FixtureResult> {

    final List<FixtureResult> results = new ArrayList<FixtureResult>();

    public Iterator<FixtureResult> iterator() {
        return results.iterator();
    }
}
