// Stand-in for the host IDE platform: what an editor keeps of itself between openings.
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
  FileEditorState INSTANCE = new FileEditorState() {
    @Override
    public boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
      return true;
    }
  };

  boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level);
}
