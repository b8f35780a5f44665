/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

public final class ReadOnlyArrayFactory {

    private ReadOnlyArrayFactory() {
    }

    public static <T> ReadOnlyArray<T> newReadOnlyArray(T[] elements) {
        return new ReadOnlyArray<T>(elements);
    }
}
