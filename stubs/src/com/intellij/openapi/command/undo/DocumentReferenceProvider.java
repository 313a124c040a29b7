// Stand-in for the host IDE platform: an editor that tells which documents its changes apply to.
package com.intellij.openapi.command.undo;

import java.util.Collection;

public interface DocumentReferenceProvider {
  Collection<DocumentReference> getDocumentReferences();
}
