/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.util.Arrays;
import java.util.Iterator;

/** An array that can only be read. */
public final class ReadOnlyArray<T> implements Iterable<T> {

    private final T[] elements;

    ReadOnlyArray(T[] elements) {
        this.elements = elements.clone();
    }

    public Iterator<T> iterator() {
        return Arrays.asList(elements).iterator();
    }
}
