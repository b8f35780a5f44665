/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method of a fixture as a test; the value names the test. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Test {
    String value() default "";
}
