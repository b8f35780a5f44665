/*
 * Stand-in for the JTiger test framework, which no package registry serves: only the members that
 * the project's fixtures call, written for them.
 */
package org.jtiger.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The categories of a test; a run can be limited to some categories. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Category {
    String[] value();
}
