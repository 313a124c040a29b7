// Stand-in for the host IDE platform: a FileEditorManagerListener that does nothing.
package com.intellij.openapi.fileEditor;

public class FileEditorManagerAdapter implements FileEditorManagerListener {
}
