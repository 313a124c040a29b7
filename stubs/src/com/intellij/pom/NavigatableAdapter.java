// Stand-in for the host IDE platform: a Navigatable whose subclass says where it goes.
package com.intellij.pom;

public abstract class NavigatableAdapter implements Navigatable {
}
