// Stand-in for the host IDE platform: a PSI file, parsed on first use through its language's parser definition.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubTree;

public abstract class PsiFileImpl implements PsiFileWithStubSupport {
  private final FileViewProvider myViewProvider;
  private CompositeElement myTree;

  protected PsiFileImpl(FileViewProvider viewProvider) {
    myViewProvider = viewProvider;
    viewProvider.forceCachedPsi(this);
  }

  public FileViewProvider getViewProvider() { return myViewProvider; }

  public Project getProject() { return myViewProvider.getProject(); }

  @Override
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() { return myViewProvider.getVirtualFile(); }

  /**
   * Always the file itself in this stub; in the platform a non-physical copy of a file returns the
   * file it was copied from.
   */
  public PsiFile getOriginalFile() { return this; }

  public StubElement getStub() { return null; }

  /** Files are parsed from their text here, never built from stubs. */
  @Override
  public StubTree getStubTree() { return null; }

  /**
   * Does nothing in this stub; platform files drop their cached values here.
   */
  public void clearCaches() { }

  /** The tree changed: what was computed from it is dropped. */
  public void subtreeChanged() {
    clearCaches();
    com.intellij.psi.impl.source.resolve.ResolveCache.getInstance(getProject()).clearCache(true);
  }

  @Override
  public String getName() { return myViewProvider.getVirtualFile() == null ? "" : myViewProvider.getVirtualFile().getName(); }

  @Override
  public abstract Language getLanguage();

  @Override
  public synchronized ASTNode getNode() {
    if (myTree == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
      CompositeElement tree = (CompositeElement)definition.getFileNodeType().parseContents(this, myViewProvider.getContents(), definition);
      tree.setPsi(this);
      tree.setPsiFactory(definition::createElement);
      myTree = tree;
    }
    return myTree;
  }

  @Override
  public PsiElement getParent() { return null; }

  @Override
  public PsiFile getContainingFile() { return this; }
}
