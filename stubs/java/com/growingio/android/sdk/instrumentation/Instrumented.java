// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk), which no registry serves:
// marks a method whose events are reported through VdsAgent.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Instrumented {
}
