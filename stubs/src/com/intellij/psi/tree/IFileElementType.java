// Stand-in for the host IDE platform: the type of a file's root node, which parses the file.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiFile;

public class IFileElementType extends IElementType {
  public IFileElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** Parses the text of a file into its tree. */
  public ASTNode parseContents(PsiFile file, CharSequence text, ParserDefinition definition) {
    PsiBuilderImpl builder = new PsiBuilderImpl(definition.createLexer(file.getProject()), definition.getWhitespaceTokens(),
                                                definition.getCommentTokens(), text);
    return definition.createParser(file.getProject()).parse(this, builder);
  }
}
