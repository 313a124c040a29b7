package com.intellij.sql;

import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;
import org.junit.Test;

import static org.junit.Assert.*;

public class SqlTokenRegistryTest {
  @Test
  public void oneTypePerText() {
    assertSame(SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_MUL);
    assertSame(SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_OP_LOGICAL_OR);
    assertSame(SqlCommonKeywords.SQL_SELECT, SqlTokenRegistry.getType("select"));
    assertTrue(SqlCommonKeywords.SQL_SELECT instanceof SqlKeywordTokenType);
    assertFalse(SqlTokens.SQL_COMMA instanceof SqlKeywordTokenType);
    assertNotSame(SqlTokens.ORAP_DELIMITER_TOKEN, SqlTokenRegistry.findType("ORAP_DELIMITER"));
  }

  @Test
  public void holdersAndCompositeTypes() {
    assertTrue(SqlTokenRegistry.getTokens(SqlCommonKeywords.class).contains("SELECT"));
    assertTrue(SqlTokenRegistry.getTokenSet(SqlCommonKeywords.class).contains(SqlCommonKeywords.SQL_FROM));
    assertSame(SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, SqlTokenRegistry.findCompositeType("SQL_TABLE_COLUMN_LIST"));
    assertSame(SqlCompositeElementTypes.SQL_STATEMENT, SqlTokenRegistry.getCompositeType("SQL_STATEMENT"));
  }
}
