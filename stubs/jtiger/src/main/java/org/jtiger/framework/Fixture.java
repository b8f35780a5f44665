/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class as a fixture. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Fixture {
    String value() default "";
}
