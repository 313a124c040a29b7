// Stand-in for the host IDE platform: marks a part that works while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
