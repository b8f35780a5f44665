/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

/** A fixture could not be run at all, e.g. it has no public no-argument constructor. */
public class RunnerException extends Exception {

    public RunnerException(String message, Throwable cause) {
        super(message, cause);
    }
}
