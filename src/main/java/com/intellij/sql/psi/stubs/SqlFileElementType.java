package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.impl.SqlFileImpl;

/**
 * Type of the root node of an SQL file. The file is parsed in its dialect: the dialect's lexer,
 * and its parser when it has one (else the parser the definition gives).
 */
public class SqlFileElementType extends IFileElementType {
  public SqlFileElementType(String debugName, Language language) {
    super(debugName, language);
  }

  @Override
  public ASTNode parseContents(PsiFile file, CharSequence text, ParserDefinition definition) {
    // Files other than SqlFileImpl get the default parsing of IFileElementType.
    if (!(file instanceof SqlFileImpl)) return super.parseContents(file, text, definition);
    SqlLanguageDialectEx dialect = ((SqlFileImpl)file).getSqlLanguageEx();
    // The dialect's lexer is used. The whitespace and comment tokens come from the definition, so
    // the builder skips them for the parser.
    PsiBuilderImpl builder = new PsiBuilderImpl(dialect.createLexer(), definition.getWhitespaceTokens(), definition.getCommentTokens(), text);
    PsiParser parser = dialect.createParser();
    // Used when the dialect gives no parser of its own.
    if (parser == null) parser = definition.createParser(file.getProject());
    return parser.parse(this, builder);
  }
}
