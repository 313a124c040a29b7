/*
 * Calls DbImplUtil's static query builders with fixed dialect singletons and one table, and
 * compares the produced SQL text exactly. Filter columns come from the local column helper. The
 * parameter-aware methods write into a DdlBuilder the caller creates and return the bound values
 * separately. Each test therefore checks both the builder's statement and the returned list. Only
 * the count-query test installs an Application and builds a Project.
 */
package com.intellij.database.util;

import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.MssqlDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.OracleDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The data queries that DbImplUtil writes: each family's way of limiting rows, WHERE clauses with
 * parameters, LIKE escaping.
 */
public class DbImplUtilTest {
  /**
   * Every query reads this table, and the expected SQL always aliases it as t.
   */
  private static final DatabaseTableData TABLE = new DatabaseTableData("customer", "shop", null, ObjectKind.TABLE);

  /**
   * Only name, JDBC type and Java class name vary; the index and sizes stay 0 and the owner is
   * always shop.customer.
   */
  private static DataConsumer.Column column(String name, int type, String clazz) {
    return new DataConsumer.Column(0, name, type, null, clazz, 0, 0, null, "shop", "customer");
  }

  @Test
  public void eachFamilyLimitsRowsItsOwnWay() {
    assertEquals("SELECT t.* FROM shop.customer t LIMIT 5", DbImplUtil.createSelectAllQuery(TABLE, PostgresDialect.INSTANCE, 5).getStatement());
    assertEquals("SELECT TOP 5 t.* FROM shop.customer t", DbImplUtil.createSelectAllQuery(TABLE, MssqlDialect.INSTANCE, 5).getStatement());
    // Oracle quotes identifiers and puts ROWNUM into WHERE after the filter. The value A% has its
    // wildcard escaped with # and is matched through LIKE ... ESCAPE '#'.
    assertEquals("SELECT \"t\".* FROM \"shop\".\"customer\" \"t\" WHERE \"t\".\"name\" LIKE 'A#%' ESCAPE '#' AND ROWNUM <= 5",
                 DbImplUtil.createSelectAllQuery(TABLE, OracleDialect.INSTANCE, 5, Collections.singletonList("name"), Collections.singletonList("A%"))
                   .getStatement());
    // With no row count, no limit clause is written at all.
    assertEquals("SELECT t.* FROM shop.customer t", DbImplUtil.createSelectAllQuery(TABLE, PostgresDialect.INSTANCE).getStatement());
  }

  @Test
  public void whereClausesBindValuesAsParameters() {
    DatabaseDialectEx dialect = PostgresDialect.INSTANCE;
    DataConsumer.Column id = column("id", Types.INTEGER, Integer.class.getName());
    DataConsumer.Column name = column("name", Types.VARCHAR, String.class.getName());
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect);
    List<Pair<DataConsumer.Column, Object>> parameters =
      DbImplUtil.createSelectAllQueryWithParameters(builder, TABLE, dialect, 10, Arrays.asList(id, name), Arrays.<Object>asList(3, null));
    // Only id=3 becomes a placeholder; the null name is written inline as IS NULL, which is why
    // the list holds one entry.
    assertEquals("SELECT t.* FROM shop.customer t WHERE t.id = ? AND t.name IS NULL LIMIT 10", builder.getStatement());
    assertEquals(1, parameters.size());
    assertSame(id, parameters.get(0).first);
    assertEquals(3, parameters.get(0).second);

    // no columns: the caller's builder gets the plain query
    DdlBuilder all = DbImplUtil.createBuilderForUIExec(dialect);
    // An empty column list returns an empty parameter list, while the builder still receives the
    // limited query.
    assertTrue(DbImplUtil.createSelectAllQueryWithParameters(all, TABLE, dialect, 10, Collections.<DataConsumer.Column>emptyList(),
                                                             Collections.emptyList()).isEmpty());
    assertEquals("SELECT t.* FROM shop.customer t LIMIT 10", all.getStatement());

    DdlBuilder either = DbImplUtil.createBuilderForUIExec(dialect);
    // A null value for a text column expands into a LIKE-or-null test with two placeholders; the
    // returned 2 is that count.
    assertEquals(2, DbImplUtil.composeWhereItemWithParameters(either, name, null, "t", dialect));
    assertEquals("(t.name LIKE ? ESCAPE '#' OR (t.name IS NULL AND ? IS NULL))", either.getStatement());
  }

  @Test
  public void likeValuesAreEscaped() {
    // With escaping on, %, _ and # each get a # prefix. For the input 50%_a#\, PostgreSQL leaves
    // the backslash alone.
    assertEquals("50#%#_a##\\", DbImplUtil.escapeSql("50%_a#\\", true, PostgresDialect.INSTANCE));
    // MySQL also prefixes the backslash with #, giving ### before it.
    assertEquals("50#%#_a###\\", DbImplUtil.escapeSql("50%_a#\\", true, MysqlDialect.INSTANCE));
    assertEquals("50%", DbImplUtil.escapeSql("50%", false, MysqlDialect.INSTANCE));
  }

  @Test
  public void countQueryOfMicrosoftDialectAfterLeadingComment() {
    // Building a count query needs an Application, and an empty anonymous Project is enough here.
    ApplicationManager.setApplication(new Application(true));
    Project project = new Project() {
    };
    // The unnamed max(id) gets the alias _1, and the whole statement, leading comment included, is
    // wrapped as derived table t.
    assertEquals("SELECT COUNT(*) FROM (/* c */ SELECT max(id) _1 FROM shop.customer) t",
                 DbImplUtil.createSelectCountQuery(project, MssqlDialect.INSTANCE, "/* c */ SELECT max(id) FROM shop.customer"));
  }
}
