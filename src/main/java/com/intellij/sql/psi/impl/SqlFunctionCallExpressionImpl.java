/*
 * Models a function call and looks up its called name among the functions that the file's SQL
 * dialect supports.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import java.util.Locale;
import java.util.Map;

public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression {
  public SqlFunctionCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    // The first reference child is the function's name.
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public BuiltinFunction getFunctionDefinition() {
    SqlReferenceExpression name = getNameElement();
    String text = name == null ? null : name.getName();
    // With no name element, or a name element without a name, there is nothing to look up.
    if (text == null) return null;
    // The dialect is the one the element's file uses.
    Map<String, SqlFunctionDefinition> functions = SqlImplUtil.getSqlDialectSafe(this).getSupportedFunctions();
    SqlFunctionDefinition definition = functions.get(text);
    // The exact spelling is tried first, then the upper-case form, so "count" finds an entry
    // stored as "COUNT". When neither is found the result is null.
    return definition != null ? definition : functions.get(text.toUpperCase(Locale.ROOT));
  }
}
