// Stand-in for the host IDE platform: marks a language that can be injected into strings of other
// languages.
package com.intellij.lang;

public interface InjectableLanguage {
}
