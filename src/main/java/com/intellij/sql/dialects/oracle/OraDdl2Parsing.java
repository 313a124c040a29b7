package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;

/**
 * Item parsers of the Oracle DDL grammar that the list rules of the DML grammar take.
 */
public class OraDdl2Parsing {
  // column_long_ref: a column name, qualified or not
  static final Parser column_long_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Passing l + 1 keeps the depth growing, so recursion_guard_ in the called rules still
      // bounds nesting.
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };

  static final Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Priority 0, so each list item may hold OR and AND.
      return OraExpressionParsing.value_expression(b, l + 1);
    }
  };
}
