package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLLATION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

/**
 * Stateless holder of static rule methods; every method reads tokens from the PsiBuilder it is
 * given and returns true when its rule matched or was pinned, so callers chain results with && and
 * try alternatives with successive if (!r) tests.
 */
public class SqliteDdlParsing {
  /**
   * Wraps alter_table_statement in a SQLITE_ALTER_STATEMENT section marked _COLLAPSE_, which lets
   * the library fold this wrapper into the inner statement node rather than nest two nodes over
   * the same tokens; the inner result is returned unchanged.
   */
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    // Fast exit before any marker is created, so a non-ALTER token costs one comparison and leaves
    // the builder exactly as it was.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_ALTER)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_ALTER_STATEMENT, null);
    boolean r = alter_table_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <alter table instruction>
   * 	::= ADD [ COLUMN ] <column definition>
   * 	 | <rename to clause>
   */
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    // Chooses between the ADD branch and the RENAME TO branch; the lookahead admits only ADD or
    // RENAME, so at most one branch can match at a given position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    // When neither keyword follows, the frame name given here is the label that appears in the
    // expected-token error message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<alter table instruction>", SqliteTypes.SQLITE_ADD, SqliteTypes.SQLITE_RENAME))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ALTER_TABLE_INSTRUCTION,
                                                               "<alter table instruction>");
    boolean r;
    r = alter_table_instruction_0(b, l + 1);
    // A failed ADD branch has already rolled back its own plain section, so rename_to_clause
    // starts from the same token the instruction started at.
    if (!r) r = rename_to_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD [ COLUMN ] <column definition>
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    // ADD branch of the instruction: it is not pinned, so ADD followed by something that is not a
    // column definition rolls back completely and the enclosing alter_table_statement then reports
    // the missing instruction.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ADD);
    r = r && alter_table_instruction_0_1(b, l + 1);
    r = r && column_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ COLUMN ]
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    // COLUMN is optional: the result of consumeToken is ignored and true is returned, so both "ADD
    // x INT" and "ADD COLUMN x INT" reach column_definition.
    SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COLUMN);
    return true;
  }

  /*
   * <alter table statement>
   * 	::= ALTER TABLE <table reference> <alter table instruction>
   */
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    // Parses ALTER TABLE, a table reference and one instruction; it shares its ALTER lookahead
    // with alter_statement, which calls it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_ALTER)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ALTER_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    // Both ALTER and TABLE have to be read for r to be true; p copies r, so from this point the
    // statement is pinned and will not be rolled back by later failures.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SqliteTypes.SQLITE_ALTER, SqliteTypes.SQLITE_TABLE);
    p = r;
    // report_error_ records an error when the table reference is missing but lets parsing go on; r
    // becomes false while p stays true.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The operand order matters: alter_table_instruction runs before r is checked, so the
    // instruction is still parsed after a bad table name. If the name is missing, r is false here
    // yet the RENAME TO or ADD part still gets its own node, and the method returns true through
    // p.
    r = p && alter_table_instruction(b, l + 1) && r;
    // With p true and r false, exit_section_ keeps the SQLITE_ALTER_TABLE_STATEMENT node and
    // reports the error rather than rolling the tokens back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <asc desc clause>
   * 	::= ASC
   * 	 | DESC
   */
  public static boolean asc_desc_clause(PsiBuilder b, int l) {
    // Produces a SQLITE_ASC_DESC_CLAUSE node for a single ASC or DESC token; within this class it
    // is called only as the optional direction after a column PRIMARY KEY.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "asc_desc_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<asc desc clause>", SqliteTypes.SQLITE_ASC, SqliteTypes.SQLITE_DESC)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ASC_DESC_CLAUSE, "<asc desc clause>");
    boolean r;
    // ASC is tried first and DESC only when ASC did not match; the lookahead guarantees that one
    // of them is next.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DESC);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * CHECK '(' value_expression ')'
   */
  static boolean check_clause(PsiBuilder b, int l) {
    // Helper for CHECK '(' expression ')'. Its _NONE_ section carries no element type, so the
    // CHECK keyword, the parentheses and the expression become children of whichever node the
    // caller opened, either the table-level or the column-level check definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CHECK)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CHECK);
    // CHECK alone pins the clause, so everything after it is reported rather than backtracked.
    p = r;
    // A missing '(' is reported, r turns false, and parsing still continues with the expression.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN));
    // Worked trace for "CHECK a > 0)": the '(' test on the line above fails and r becomes false,
    // but value_expression still runs because only p guards it, the closing ')' is then consumed
    // below, and the method returns true through p with a single error recorded.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but broken clause still counts as found, so the caller's
    // chain keeps r true and it does not try other alternatives for the same tokens.
    return r || p;
  }

  /*
   * <check constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] <check clause>
   */
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // Table-level CHECK constraint with an optional CONSTRAINT name; its steps are the same as
    // column_check_constraint_definition and only the node type differs, chosen by whether
    // table_constraint or column_constraint called it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CHECK, SqliteTypes.SQLITE_CONSTRAINT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CHECK_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    // constraint_name always returns true; it only consumes an optional "CONSTRAINT name" prefix.
    r = constraint_name(b, l + 1);
    // If a CONSTRAINT name was read but CHECK does not follow, this section is not pinned, so the
    // prefix is rolled back and the next alternative in table_constraint sees the CONSTRAINT token
    // again.
    r = r && check_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <collate clause>
   * 	::= COLLATE <collation reference>
   */
  public static boolean collate_clause(PsiBuilder b, int l) {
    // COLLATE followed by a collation reference; COLLATE pins, so a missing collation name is
    // reported while the clause still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_COLLATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_COLLATE_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COLLATE);
    p = r;
    // The collation name is parsed as a reference of kind SQL_COLLATION_REFERENCE rather than as a
    // plain identifier.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <column check constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] <check clause>
   */
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    // Column-level CHECK constraint; the lookahead admits CHECK or CONSTRAINT, so an unnamed check
    // and a named one both enter this section.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CHECK, SqliteTypes.SQLITE_CONSTRAINT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    // Any CONSTRAINT prefix read here is given back when check_clause fails, because nothing in
    // this method pins.
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <column collate constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] <collate clause>
   */
  public static boolean column_collate_constraint_definition(PsiBuilder b, int l) {
    // Column-level COLLATE constraint with an optional CONSTRAINT name, built from constraint_name
    // and collate_clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_collate_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_COLLATE, SqliteTypes.SQLITE_CONSTRAINT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_COLLATE_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    // collate_clause pins on COLLATE itself, so once COLLATE is present this definition succeeds
    // even when the collation name is missing.
    r = r && collate_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <column constraint>
   * 	::= <column not null constraint definition>
   * 	  | <column check constraint definition>
   * 	  | <column unique constraint definition>
   * 	  | <column primary key definition>  [<column generated clause>]
   * 	  | <column foreign key definition>
   * 	  | <column default constraint definition>
   * 	  | <column collate constraint definition>
   */
  static boolean column_constraint(PsiBuilder b, int l) {
    // Tries seven column constraint forms in a fixed order and keeps the first that matches. Each
    // alternative begins with its own optional "CONSTRAINT name" and rolls back fully when its
    // keyword does not follow, so the prefix is re-read by every later alternative. Trace for
    // "CONSTRAINT pk PRIMARY KEY": NOT NULL, CHECK and UNIQUE each read "CONSTRAINT pk", fail on
    // their keyword and roll back, and column_constraint_3 then matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    // PRIMARY KEY is tried together with its optional AUTOINCREMENT suffix, so AUTOINCREMENT is
    // accepted only right after a column PRIMARY KEY definition, including its optional direction
    // and conflict clause.
    if (!r) r = column_constraint_3(b, l + 1);
    // Unlike its neighbours, this alternative opens its section without a token lookahead, so it
    // is entered and rolled back for DEFAULT and COLLATE constraints as well before those
    // alternatives are reached.
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = column_default_constraint_definition(b, l + 1);
    if (!r) r = column_collate_constraint_definition(b, l + 1);
    // When no alternative matched, r is false and the plain section is rolled back;
    // column_definition_2 uses that false to end its loop.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <column primary key definition>  [<column generated clause>]
  private static boolean column_constraint_3(PsiBuilder b, int l) {
    // PRIMARY KEY definition followed by an optional AUTOINCREMENT; if the primary key part fails,
    // the whole pair rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_primary_key_definition(b, l + 1);
    r = r && column_constraint_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [<column generated clause>]
  private static boolean column_constraint_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_3_1")) return false;
    // The result is ignored, so a missing AUTOINCREMENT never fails the primary-key alternative.
    column_generated_clause(b, l + 1);
    return true;
  }

  /*
   * <column default constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] <default clause>
   */
  public static boolean column_default_constraint_definition(PsiBuilder b, int l) {
    // Column DEFAULT constraint with an optional CONSTRAINT name; the inner default_clause
    // produces a SQLITE_DEFAULT_CONSTRAINT_DEFINITION node, which this method wraps in the
    // column-level node type.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_default_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_DEFAULT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_DEFAULT_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    // default_clause pins on DEFAULT, so a DEFAULT without a valid expression still makes this
    // definition succeed with an error recorded.
    r = r && default_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <column definition>
   * 	::= <quoted identifier or identifier> [ <type> ] [ <column constraint>* ]
   */
  public static boolean column_definition(PsiBuilder b, int l) {
    // Parses a column name, an optional type and zero or more column constraints. Trace for "name
    // TEXT NOT NULL DEFAULT 'x'": the name pins, type_element reads TEXT and stops at NOT, the
    // loop then reads NOT NULL, and on the next pass NOT NULL, CHECK, UNIQUE, PRIMARY KEY and the
    // foreign-key alternative fail before the DEFAULT alternative matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    boolean p;
    // The column name comes from parseIdentifier in SqlGeneratedParserUtil; success pins the
    // definition.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    // column_definition_1 always returns true, so report_error_ never reports here; it only keeps
    // the usual chaining shape.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    // The constraint loop also always returns true, so once the name is read, r stays true unless
    // the name itself failed.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Because the name pins, this returns true for any element that starts with a name, even when
    // later parts are broken; table_element relies on trying table_constraint first for that
    // reason.
    return r || p;
  }

  // [ <type> ]
  private static boolean column_definition_1(PsiBuilder b, int l) {
    // Optional type: type_element always returns true and may consume no tokens at all.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    type_element(b, l + 1);
    return true;
  }

  // [ <column constraint>* ]
  private static boolean column_definition_2(PsiBuilder b, int l) {
    // Zero-or-more loop over column_constraint; it always returns true, and an empty constraint
    // list is valid.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    // c holds the builder position before the next attempt, so the guard below can tell whether an
    // iteration consumed anything.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      // empty_element_parsed_guard_ stops the loop with an error when an iteration reported
      // success without moving the position, which would otherwise repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
   * <column foreign key definition>
   * 	::= [ CONSTRAINT <constraint name> ] { FOREIGN KEY <foreign key references clause>
   * 	                             | <foreign key references clause> }
   */
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    // Column-level REFERENCES clause with an optional CONSTRAINT name and an optional FOREIGN KEY
    // prefix; the section has no lookahead test, so it is opened whenever column_constraint
    // reaches it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    // The optional name is read before choosing between the two forms of the clause.
    r = constraint_name(b, l + 1);
    r = r && column_foreign_key_definition_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // { FOREIGN KEY <foreign key references clause>
  //                             | <foreign key references clause> }
  private static boolean column_foreign_key_definition_1(PsiBuilder b, int l) {
    // Tries the form with the FOREIGN KEY prefix first and falls back to a bare REFERENCES clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_foreign_key_definition_1_0(b, l + 1);
    if (!r) r = foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY <foreign key references clause>
  private static boolean column_foreign_key_definition_1_0(PsiBuilder b, int l) {
    // FOREIGN KEY followed by a references clause, used inside a column constraint.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_1_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // With pin 1 the call succeeds once FOREIGN is read and reports a missing KEY, so p pins this
    // branch and FOREIGN without KEY or REFERENCES is reported instead of falling through to the
    // bare-REFERENCES branch.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_FOREIGN, SqliteTypes.SQLITE_KEY);
    p = r;
    r = r && foreign_key_references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <column generated clause>
   * 	::= AUTOINCREMENT
   */
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    // Reads the single AUTOINCREMENT token; the plain section gets its node type only at
    // exit_section_, so the SQLITE_COLUMN_GENERATED_CLAUSE node exists only when the token was
    // consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_AUTOINCREMENT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_AUTOINCREMENT);
    SqlGeneratedParserUtil.exit_section_(b, m, SqliteTypes.SQLITE_COLUMN_GENERATED_CLAUSE, r);
    return r;
  }

  /*
   * <column not null constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] NOT NULL [<conflict clause>]
   */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    // NOT NULL with an optional CONSTRAINT name and optional conflict clause, for example
    // "CONSTRAINT nn NOT NULL ON CONFLICT IGNORE".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_NOT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // With pin 1, NOT alone makes consumeTokens succeed and a missing NULL is reported; p copies
    // the result on the next line and pins the definition from there.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_NOT, SqliteTypes.SQLITE_NULL);
    p = r;
    // The optional conflict clause always returns true, so it cannot undo the pinned match.
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<conflict clause>]
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    // The conflict clause result is ignored, so its absence is not an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    conflict_clause(b, l + 1);
    return true;
  }

  /*
   * <column primary key definition>
   * 	::= [ CONSTRAINT <constraint name> ] PRIMARY KEY [ ASC | DESC ] [<conflict clause>]
   */
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    // Column PRIMARY KEY with an optional CONSTRAINT name, optional ASC or DESC and optional
    // conflict clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_PRIMARY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // Pin 1: PRIMARY alone satisfies consumeTokens and a missing KEY is reported; p then pins the
    // definition.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_PRIMARY, SqliteTypes.SQLITE_KEY);
    p = r;
    // The direction is optional; report_error_ never fires because the wrapper always returns
    // true.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_primary_key_definition_3(b, l + 1));
    // The conflict clause is tried after the direction, matching the written order PRIMARY KEY
    // DESC ON CONFLICT ...; the operand order still runs it when r is false.
    r = p && column_primary_key_definition_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ASC | DESC ]
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    // The direction result is ignored, so its absence is not an error.
    asc_desc_clause(b, l + 1);
    return true;
  }

  // [<conflict clause>]
  private static boolean column_primary_key_definition_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_4")) return false;
    // The conflict clause result is ignored, so its absence is not an error.
    conflict_clause(b, l + 1);
    return true;
  }

  /*
   * <column unique constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] UNIQUE [<conflict clause>]
   */
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    // Column UNIQUE constraint with an optional CONSTRAINT name and optional conflict clause;
    // unlike unique_constraint_definition it takes no column list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_UNIQUE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
                                                               SqliteTypes.SQLITE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // UNIQUE is the pinning token here; p is set on the next line.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_UNIQUE);
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<conflict clause>]
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    // The conflict clause result is ignored, so its absence is not an error.
    conflict_clause(b, l + 1);
    return true;
  }

  /*
   * <conflict clause>
   * 	::= ON CONFLICT { ROLLBACK | ABORT | FAIL | IGNORE | REPLACE }
   */
  public static boolean conflict_clause(PsiBuilder b, int l) {
    // ON CONFLICT followed by one of five resolution keywords, kept as a SQLITE_CONFLICT_CLAUSE
    // node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "conflict_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_ON)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CONFLICT_CLAUSE, null);
    boolean r;
    boolean p;
    // With pin 1, ON alone pins the clause: a following token other than CONFLICT is reported as a
    // missing CONFLICT and ON stays consumed. Every optional call site after NOT NULL, UNIQUE or
    // PRIMARY KEY therefore claims an ON that directly follows those constraints.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_ON, SqliteTypes.SQLITE_CONFLICT);
    p = r;
    // A missing resolution keyword leaves r false while p stays true, so the node is kept and an
    // error is reported.
    r = r && conflict_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLBACK | ABORT | FAIL | IGNORE | REPLACE
  private static boolean conflict_clause_2(PsiBuilder b, int l) {
    // ROLLBACK, ABORT, FAIL, IGNORE and REPLACE are tried in turn and the first match wins; none
    // of them overlaps another, so the order only affects speed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "conflict_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ABORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_FAIL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_IGNORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <constraint characteristic clause>
   * 	 ::= [ NOT  ]  DEFERRABLE [ <constraint check time> ]
   */
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    // Optional NOT, then DEFERRABLE, then an optional INITIALLY DEFERRED or IMMEDIATE. It is
    // called only after a REFERENCES clause, and its lookahead admits NOT, so a column "REFERENCES
    // p NOT NULL" enters here, reads NOT, fails on DEFERRABLE and rolls back with p still false,
    // leaving NOT NULL for the next column constraint.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    if (!SqlGeneratedParserUtil
      .nextTokenIs(b, "<constraint characteristic clause>", SqliteTypes.SQLITE_DEFERRABLE, SqliteTypes.SQLITE_NOT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CONSTRAINT_CHARACTERISTIC_CLAUSE,
                                                               "<constraint characteristic clause>");
    boolean r;
    boolean p;
    // The optional NOT always succeeds, consumed or not.
    r = constraint_characteristic_clause_0(b, l + 1);
    // DEFERRABLE is the pinning token; p is taken right after it.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DEFERRABLE);
    p = r;
    // The check time is optional, so r stays true once DEFERRABLE is read.
    r = r && constraint_characteristic_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ NOT  ]
  private static boolean constraint_characteristic_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_0")) return false;
    // The result is ignored, so the clause may start directly with DEFERRABLE.
    SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_NOT);
    return true;
  }

  // [ <constraint check time> ]
  private static boolean constraint_characteristic_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_2")) return false;
    // The check time result is ignored; its absence is not an error.
    constraint_check_time(b, l + 1);
    return true;
  }

  /*
   * <constraint check time>
   * 	::= INITIALLY DEFERRED
   * 	 | INITIALLY IMMEDIATE
   */
  static boolean constraint_check_time(PsiBuilder b, int l) {
    // INITIALLY followed by DEFERRED or IMMEDIATE, with no node of its own; it is not pinned, so
    // INITIALLY with neither word after it is rolled back and the optional caller still returns
    // true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_INITIALLY)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_INITIALLY);
    r = r && constraint_check_time_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    // DEFERRED is tried before IMMEDIATE; the plain section rolls back if neither is next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <constraint name>
   * 	::= { CONSTRAINT <constraint reference> } ?
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    // Optional "CONSTRAINT name" prefix shared by every constraint rule; it always returns true,
    // so callers can chain it with && without it ever failing their rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The result is ignored; an absent or broken prefix never fails the caller at this step.
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT <constraint reference>
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    // CONSTRAINT pins, then the name is read only if a negative lookahead allows it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CONSTRAINT);
    p = r;
    // constraint_name_condition consumes nothing and fails when the word after CONSTRAINT is a
    // constraint keyword. For "CONSTRAINT CHECK (x > 0)" it fails, so no reference is parsed, the
    // pinned section reports the missing name, and CHECK is left for check_clause.
    r = r && constraint_name_condition(b, l + 1);
    // The name becomes a reference of kind SQL_CONSTRAINT_REFERENCE rather than a plain
    // identifier.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * the next word is not one of CHECK, COLLATE, DEFAULT, FOREIGN, NOT, PRIMARY, UNIQUE
   */
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    // Negative lookahead: the _NOT_ section rolls back whatever the probe consumed, so the builder
    // position never moves, and the result is the negation of the probe.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !constraint_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Probe for the seven keywords that can start a constraint body; consumeTokenFast keeps these
   * tokens out of the expected-token list, so a failed probe adds nothing to later error messages.
   */
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_COLLATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <create index statement>
   * 	::= CREATE [ UNIQUE ] INDEX [ IF NOT EXISTS ] <index reference> ON <table index column list>
   * 	 [ WHERE <search condition> ]
   */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // CREATE [UNIQUE] INDEX [IF NOT EXISTS] name ON a table and column list, with an optional
    // WHERE clause for a partial index.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT, null);
    boolean r;
    boolean p;
    // Nothing is pinned before the index name, so "CREATE TABLE ..." fails at the INDEX token and
    // this whole section rolls back for the next create alternative.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_INDEX);
    r = r && create_index_statement_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // Pinned only after CREATE, the optional parts, INDEX and the index name have all been read.
    p = r;
    // A missing ON is reported but the table and column list is still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ON));
    // table_index_column_list in SqliteGeneratedParser reads the indexed table and its columns.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.table_index_column_list(b, l + 1)) && r;
    // The optional WHERE clause comes from SqliteDmlParsing.where_clause; the wrapper always
    // returns true.
    r = p && create_index_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ UNIQUE ]
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1")) return false;
    // The result is ignored, so UNIQUE is optional.
    SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_UNIQUE);
    return true;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The result is ignored, so IF NOT EXISTS is optional.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // [ WHERE <search condition> ]
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    // The result is ignored, so the WHERE clause is optional.
    SqliteDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /*
   * <create statement>
   * 	::= create table statement
   * 	 | create index statement
   * 	 | create trigger statement
   * 	 | create virtual table statement
   * 	 | create view statement
   */
  public static boolean create_statement(PsiBuilder b, int l) {
    // Tries the five CREATE forms in order: index, table, trigger, view, virtual table. Each one
    // rolls back unless pinned after its object name, so trying them in sequence is sound. Trace
    // for "CREATE VIRTUAL TABLE t USING m": the index rule fails at INDEX, the table rule fails
    // both CREATE TABLE and CREATE TEMP TABLE, the trigger and view rules fail at their keyword,
    // and the virtual table rule matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    // _COLLAPSE_ lets this SQLITE_CREATE_STATEMENT wrapper fold into the specific create node it
    // wraps.
    m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_CREATE_STATEMENT, null);
    boolean r;
    r = create_index_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_virtual_table_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * AS <query expression>
   */
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    // AS followed by a query expression, with no node of its own; used as the table body of CREATE
    // TABLE ... AS.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_AS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_AS);
    // The query is parsed by SqliteDmlParsing.query_expression; the section is not pinned, so a
    // failing query gives back AS as well.
    r = r && SqliteDmlParsing.query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <create table statement>
   * 	::= CREATE [ TEMPORARY | TEMP ] TABLE [ IF NOT EXISTS ] <simple table name> 
   * 	  ( <table element list> [ WITHOUT ROWID ] | AS <query expression> )
   */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // CREATE [TEMP] TABLE [IF NOT EXISTS] name, then either an AS query or a parenthesised element
    // list with optional WITHOUT ROWID.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    // create_table_statement_0 reads either CREATE TABLE or CREATE followed by TEMPORARY or TEMP
    // and then TABLE.
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    // The table name is parsed as a reference of kind SQL_TABLE_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned after the name, so a missing or broken body is reported and the statement node is
    // kept.
    p = r;
    // The body is required; if it fails, r is false but the method still returns true through p.
    r = r && create_table_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE { TEMPORARY | TEMP } TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    // Two ways to start the statement, with and without a TEMPORARY or TEMP word between CREATE
    // and TABLE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 0 rolls back CREATE when TABLE does not follow, so the second
    // alternative starts again from CREATE.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, SqliteTypes.SQLITE_CREATE, SqliteTypes.SQLITE_TABLE);
    // Tried only when CREATE is not directly followed by TABLE.
    if (!r) r = create_table_statement_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE { TEMPORARY | TEMP } TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The plain section rolls back all three steps if TABLE is missing after the temporary
    // keyword.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CREATE);
    r = r && temporary_clause(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    // The result is ignored, so IF NOT EXISTS is optional.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // AS <query expression> | <table element list> [ WITHOUT ROWID ]
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    // Tries AS query first, then the element list; create_table_as_subquery fails at once unless
    // AS is next, so the order costs little.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_table_as_subquery(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <table element list> [ WITHOUT ROWID ]
  private static boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The element list is required in this branch; WITHOUT ROWID may follow it.
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ WITHOUT ROWID ]
  private static boolean create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_1")) return false;
    // parseTokens with pin 0 gives back WITHOUT when ROWID does not follow, and the result is
    // ignored, so the suffix is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, SqliteTypes.SQLITE_WITHOUT, SqliteTypes.SQLITE_ROWID);
    return true;
  }

  /*
   * <create trigger statement>
   * 	::= CREATE [ TEMPORARY | TEMP ] TRIGGER [ IF NOT EXISTS ] <trigger reference> 
   * 	 [ BEFORE | AFTER | INSTEAD OF ] [ INSERT | DELETE | UPDATE [ OF <simple column list> ] ]
   * 	  ON <simple table name> [ FOR EACH ROW ] [ WHEN <value expression> ]
   * 	  <trigger body>
   */
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    // CREATE [TEMP] TRIGGER [IF NOT EXISTS] name, optional timing, an event, ON table, optional
    // FOR EACH ROW, optional WHEN, and a BEGIN ... END body.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, null);
    boolean r;
    boolean p;
    // Nothing is pinned before the trigger name, so a CREATE of another kind rolls back at the
    // TRIGGER token.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_TRIGGER);
    r = r && create_trigger_statement_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // Pinned once the trigger name is read; every later part is reported rather than backtracked.
    p = r;
    // The timing is optional; its wrapper always returns true, so report_error_ never fires here.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_5(b, l + 1));
    // Unlike the timing, the event is required by this code: with none of INSERT, DELETE or UPDATE
    // next, report_error_ records an error and r turns false, yet parsing still continues with the
    // ON clause.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    // ON and the table name are required; trigger_on_clause pins on ON.
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_on_clause(b, l + 1)) && r;
    // FOR EACH ROW is optional through its wrapper.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    // WHEN is optional through its wrapper.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    // The body is required; being last, it runs even when earlier parts failed, because only p
    // guards it.
    r = p && trigger_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ TEMPORARY | TEMP ]
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // The result is ignored, so TEMPORARY or TEMP is optional.
    temporary_clause(b, l + 1);
    return true;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_trigger_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_3")) return false;
    // The result is ignored, so IF NOT EXISTS is optional.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // [ BEFORE | AFTER | INSTEAD OF ]
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    // The result is ignored, so the timing keyword is optional.
    create_trigger_statement_5_0(b, l + 1);
    return true;
  }

  // BEFORE | AFTER | INSTEAD OF
  private static boolean create_trigger_statement_5_0(PsiBuilder b, int l) {
    // BEFORE, AFTER or INSTEAD OF; the plain section rolls back if none is next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_5_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_BEFORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_AFTER);
    // parseTokens with pin 0 gives back INSTEAD when OF does not follow.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SqliteTypes.SQLITE_INSTEAD, SqliteTypes.SQLITE_OF);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT | DELETE | UPDATE [ OF <simple column list> ]
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    // The trigger event: INSERT, DELETE, or UPDATE with an optional column list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DELETE);
    // UPDATE is tried last because it is the only event with extra parts.
    if (!r) r = create_trigger_statement_6_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE [ OF <simple column list> ]
  private static boolean create_trigger_statement_6_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // UPDATE may stand alone; the column list after it is optional.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    r = r && create_trigger_statement_6_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ OF <simple column list> ]
  private static boolean create_trigger_statement_6_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6_2_1")) return false;
    // The result is ignored, so OF and its column list are optional after UPDATE.
    create_trigger_statement_6_2_1_0(b, l + 1);
    return true;
  }

  // OF <simple column list>
  private static boolean create_trigger_statement_6_2_1_0(PsiBuilder b, int l) {
    // OF followed by a column list; not pinned, so OF without a valid list is rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6_2_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_OF);
    // The column names come from column_list in SqliteGeneratedParser.
    r = r && SqliteGeneratedParser.column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ FOR EACH ROW ]
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    // The result is ignored, so FOR EACH ROW is optional.
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // FOR EACH ROW
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means all three words must be present; otherwise the section rolls back and nothing is
    // consumed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SqliteTypes.SQLITE_FOR, SqliteTypes.SQLITE_EACH, SqliteTypes.SQLITE_ROW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ WHEN <value expression> ]
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    // The result is ignored, so the WHEN clause is optional.
    triggered_when_clause(b, l + 1);
    return true;
  }

  /*
   * <create view statement>
   * 	::= CREATE [ TEMPORARY | TEMP ] VIEW [ IF NOT EXISTS ] <table reference> AS <query expression>
   */
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // CREATE [TEMP] VIEW [IF NOT EXISTS] name AS query; pinned after the view name.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT, null);
    boolean r;
    boolean p;
    // Nothing is pinned before the view name, so a CREATE of another kind rolls back at the VIEW
    // token.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_VIEW);
    r = r && create_view_statement_3(b, l + 1);
    // The view name is parsed as SQL_TABLE_REFERENCE, the same reference kind used for table
    // names.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // A missing AS is reported while the query is still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_AS));
    // The query is required; failure leaves r false and the pinned statement reports it.
    r = p && create_view_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ TEMPORARY | TEMP ]
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_1")) return false;
    // The result is ignored, so TEMPORARY or TEMP is optional.
    temporary_clause(b, l + 1);
    return true;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_3")) return false;
    // The result is ignored, so IF NOT EXISTS is optional.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // <query expression> | <with query expression>
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    // Tries a plain query expression first and a WITH query second, both from SqliteDmlParsing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqliteDmlParsing.query_expression(b, l + 1);
    if (!r) r = SqliteDmlParsing.with_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <create virtual table statement>
   * 	: CREATE VIRTUAL TABLE <table reference>
   * 	  USING <simple module name> [ '(' <comma separated module arguments> ')' ]
   */
  public static boolean create_virtual_table_statement(PsiBuilder b, int l) {
    // CREATE VIRTUAL TABLE name USING module, with an optional parenthesised argument list whose
    // contents are not parsed into structure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_CREATE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    // Pin 0: CREATE, VIRTUAL and TABLE must all be present; otherwise the section rolls back for
    // the other create forms.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SqliteTypes.SQLITE_CREATE, SqliteTypes.SQLITE_VIRTUAL, SqliteTypes.SQLITE_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table name.
    p = r;
    // A missing USING is reported while the module name is still read.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_USING));
    // consumeIdentifier reads the module name as a bare identifier, without making a reference
    // node.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeIdentifier(b, l + 1)) && r;
    // The argument list is optional; its wrapper always returns true.
    r = p && create_virtual_table_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ '(' <comma separated module arguments> ')' ]
  private static boolean create_virtual_table_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement_6")) return false;
    // The result is ignored, so the parenthesised arguments are optional.
    create_virtual_table_statement_6_0(b, l + 1);
    return true;
  }

  // '(' <comma separated module arguments> ')'
  private static boolean create_virtual_table_statement_6_0(PsiBuilder b, int l) {
    // '(' then raw argument tokens, then comma-led further arguments, then ')'.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement_6_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    // After '(' the tokens of the first argument are consumed by consumeAllTokensUpTo, with the
    // shared recovery parser as its stop condition, so arguments such as tokenizer options need no
    // grammar of their own.
    r = r && SqlGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, comma_paren_semicolon_recover_parser_);
    // Further arguments each start with a comma.
    r = r && create_virtual_table_statement_6_0_2(b, l + 1);
    // This section is not pinned, so a missing ')' rolls back the whole argument list; the
    // optional wrapper still returns true, leaving those tokens unconsumed for whatever follows
    // the statement.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <comma separated module arguments>
  private static boolean create_virtual_table_statement_6_0_2(PsiBuilder b, int l) {
    // Zero-or-more loop over comma-led module arguments; it always returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement_6_0_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_virtual_table_statement_6_0_2_0(b, l + 1)) break;
      // Stops the loop with an error if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_virtual_table_statement_6_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' !['(' | ')' | ';']*
  private static boolean create_virtual_table_statement_6_0_2_0(PsiBuilder b, int l) {
    // A comma followed by the raw tokens of one argument; not pinned, so a comma with nothing
    // accepted after it is rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement_6_0_2_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COMMA);
    r = r && SqlGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, comma_paren_semicolon_recover_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <ddl statement>
   * 	::= <create statement>
   * 	 | <alter statement>
   * 	 | <drop statement>
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // Entry point for DDL. There is no lookahead of its own because the three alternatives start
    // with different keywords and each one fast-fails on its first token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    PsiBuilder.Marker m;
    // _COLLAPSE_ lets this wrapper fold into the specific statement node; the frame name is the
    // label used in expected-token errors when nothing matches.
    m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_DDL_STATEMENT, "<ddl statement>");
    boolean r;
    // CREATE, then DROP, then ALTER; since the first tokens differ, the order affects only speed.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <default clause>
   * 	::= DEFAULT <value expression>
   */
  public static boolean default_clause(PsiBuilder b, int l) {
    // DEFAULT followed by a value expression, kept as a SQLITE_DEFAULT_CONSTRAINT_DEFINITION node
    // that column_default_constraint_definition then wraps.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DEFAULT)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DEFAULT_CONSTRAINT_DEFINITION, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DEFAULT);
    // DEFAULT alone pins; a missing expression is reported and the clause still returns true.
    p = r;
    // The expression is parsed by SqliteExpressionParsing.value_expression.
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <drop index statement>
   * 	::= DROP INDEX [ IF EXISTS ] <index reference>
   */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // DROP INDEX [IF EXISTS] name, kept as SQLITE_DROP_INDEX_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DROP)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DROP_INDEX_STATEMENT, null);
    boolean r;
    boolean p;
    // Both DROP and INDEX must be read for r; for "DROP TABLE t" this fails, the section rolls
    // back, and drop_statement moves on to drop_table_statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SqliteTypes.SQLITE_DROP, SqliteTypes.SQLITE_INDEX);
    p = r;
    // IF EXISTS is optional; its wrapper always returns true, so report_error_ never fires here.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_index_statement_2(b, l + 1));
    // The index name is required; a missing one is reported and the node kept through p.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_2")) return false;
    // The result is ignored, so IF EXISTS is optional.
    if_exists_clause(b, l + 1);
    return true;
  }

  /*
   * <drop statement>
   * 	::= <drop index statement>
   * 	 | <drop trigger statement>
   * 	 | <drop view statement>
   * 	 | <drop table statement>
   */
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Tries DROP INDEX, DROP TABLE, DROP TRIGGER and DROP VIEW in that order; each checks its
    // second keyword before pinning, so a mismatch rolls back cleanly.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DROP)) return false;
    PsiBuilder.Marker m;
    // _COLLAPSE_ lets this wrapper fold into the specific drop node.
    m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_DROP_STATEMENT, null);
    boolean r;
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * <drop table statement>
   * 	::= DROP TABLE [ IF EXISTS ] <table reference>
   */
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // DROP TABLE [IF EXISTS] name, kept as SQLITE_DROP_TABLE_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DROP)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DROP_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    // Both DROP and TABLE must be read before the statement is pinned.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SqliteTypes.SQLITE_DROP, SqliteTypes.SQLITE_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    // The table name is required; failure is reported and the statement still returns true through
    // p.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
    // The result is ignored, so IF EXISTS is optional.
    if_exists_clause(b, l + 1);
    return true;
  }

  /*
   * <drop trigger statement>
   * 	::= DROP TRIGGER [ IF EXISTS ] <trigger reference>
   */
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    // DROP TRIGGER [IF EXISTS] name; the name is parsed as SQL_TRIGGER_REFERENCE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DROP)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DROP_TRIGGER_STATEMENT, null);
    boolean r;
    boolean p;
    // Both DROP and TRIGGER must be read before the statement is pinned.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SqliteTypes.SQLITE_DROP, SqliteTypes.SQLITE_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_trigger_statement_2(b, l + 1));
    // The trigger name is required; failure is reported and the statement still returns true
    // through p.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    // The result is ignored, so IF EXISTS is optional.
    if_exists_clause(b, l + 1);
    return true;
  }

  /*
   * <drop view statement>
   * 	::= DROP VIEW [ IF EXISTS ] <table reference>
   */
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    // DROP VIEW [IF EXISTS] name; the view name is parsed as SQL_TABLE_REFERENCE, as in
    // create_view_statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_DROP)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_DROP_VIEW_STATEMENT, null);
    boolean r;
    boolean p;
    // Both DROP and VIEW must be read before the statement is pinned.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SqliteTypes.SQLITE_DROP, SqliteTypes.SQLITE_VIEW);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // The view name is required; failure is reported and the statement still returns true through
    // p.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    // The result is ignored, so IF EXISTS is optional.
    if_exists_clause(b, l + 1);
    return true;
  }

  /*
   * <foreign key definition>
   * 	::= [ CONSTRAINT <constraint name> ] FOREIGN KEY '(' <column list> ')' <foreign key references clause>
   */
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    // Table-level FOREIGN KEY with an optional CONSTRAINT name, a local column list and a
    // REFERENCES clause, for example "FOREIGN KEY (a) REFERENCES p(id)".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_FOREIGN))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FOREIGN_KEY_DEFINITION,
                                                               "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // Pin 1: FOREIGN alone satisfies consumeTokens and a missing KEY is reported; p pins the
    // definition on the next line.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_FOREIGN, SqliteTypes.SQLITE_KEY);
    p = r;
    // column_list_as_ref_list from SqliteGeneratedParser reads the parenthesised local columns; a
    // missing list is reported and parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The REFERENCES clause is required and runs even after a bad column list, because only p
    // guards it.
    r = p && foreign_key_references_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * ( ON { UPDATE | DELETE } { CASCADE | RESTRICT | NO ACTION | SET { NULL | DEFAULT } } | <match clause> )*
   */
  static boolean foreign_key_options(PsiBuilder b, int l) {
    // Zero or more foreign-key actions or MATCH clauses in any order and any number; always
    // returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!foreign_key_options_0(b, l + 1)) break;
      // Stops the loop with an error if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "foreign_key_options", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ON { UPDATE | DELETE } { CASCADE | RESTRICT | NO ACTION | SET { NULL | DEFAULT } } | <match clause>
  private static boolean foreign_key_options_0(PsiBuilder b, int l) {
    // Tries an ON action first and a MATCH clause second.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = foreign_key_options_0_0(b, l + 1);
    if (!r) r = foreign_key_options_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON { UPDATE | DELETE } { CASCADE | RESTRICT | NO ACTION | SET { NULL | DEFAULT } }
  private static boolean foreign_key_options_0_0(PsiBuilder b, int l) {
    // ON UPDATE or ON DELETE with an action; not pinned, so an ON followed by anything else is
    // given back unconsumed for the caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ON);
    r = r && foreign_key_options_0_0_1(b, l + 1);
    r = r && foreign_key_options_0_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE | DELETE
  private static boolean foreign_key_options_0_0_1(PsiBuilder b, int l) {
    // UPDATE is tried before DELETE; the plain section rolls back if neither is next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DELETE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET { NULL | DEFAULT } | CASCADE | RESTRICT | NO ACTION
  private static boolean foreign_key_options_0_0_2(PsiBuilder b, int l) {
    // SET NULL or SET DEFAULT first, then CASCADE, RESTRICT and NO ACTION.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_0_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = foreign_key_options_0_0_2_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RESTRICT);
    // parseTokens with pin 0 gives back NO when ACTION does not follow.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SqliteTypes.SQLITE_NO, SqliteTypes.SQLITE_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET { NULL | DEFAULT }
  private static boolean foreign_key_options_0_0_2_0(PsiBuilder b, int l) {
    // SET followed by NULL or DEFAULT; SET alone rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_SET);
    r = r && foreign_key_options_0_0_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT
  private static boolean foreign_key_options_0_0_2_0_1(PsiBuilder b, int l) {
    // NULL is tried before DEFAULT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_0_2_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MATCH { SIMPLE | PARTIAL | FULL }
  private static boolean foreign_key_options_0_1(PsiBuilder b, int l) {
    // MATCH followed by SIMPLE, PARTIAL or FULL; MATCH alone rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_MATCH);
    r = r && foreign_key_options_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SIMPLE | PARTIAL | FULL
  private static boolean foreign_key_options_0_1_1(PsiBuilder b, int l) {
    // SIMPLE, PARTIAL and FULL are tried in turn and the first match wins.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_options_0_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_SIMPLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_PARTIAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <foreign key references clause>
   * 	::= REFERENCES <table name> [ '(' <foreign key column list> ')' ] <foreign key options>
   * 	    [<constraint characteristic clause>]
   */
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    // REFERENCES, a table with optional columns, any foreign-key options, and an optional
    // deferrable clause, as in "REFERENCES p(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED".
    // It has no node type of its own; its children belong to the calling definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_REFERENCES)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // REFERENCES alone pins the clause.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_REFERENCES);
    p = r;
    // table_opt_column_list from SqliteGeneratedParser reads the referenced table and its optional
    // column list; a failure is reported and parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1));
    // The options loop always returns true, so report_error_ never fires for it.
    r = p && SqlGeneratedParserUtil.report_error_(b, foreign_key_options(b, l + 1)) && r;
    // The deferrable clause is tried last, after all ON and MATCH options.
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<constraint characteristic clause>]
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    // The result is ignored, so the deferrable clause is optional.
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /*
   * <if exists clause>
   * 	 : IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    // IF EXISTS, kept as a SQLITE_IF_EXISTS_CLAUSE node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_IF)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_IF_EXISTS_CLAUSE, null);
    boolean r;
    boolean p;
    // Pin 1: IF alone pins the clause and a missing EXISTS is reported rather than rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_IF, SqliteTypes.SQLITE_EXISTS);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <if not exists clause>
   * 	 : IF NOT EXISTS
   */
  public static boolean if_not_exists_clause(PsiBuilder b, int l) {
    // IF NOT EXISTS, kept as a SQLITE_IF_NOT_EXISTS_CLAUSE node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_IF)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_IF_NOT_EXISTS_CLAUSE, null);
    boolean r;
    boolean p;
    // Pin 1: IF alone pins the clause and missing later words are reported rather than rolled
    // back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_IF, SqliteTypes.SQLITE_NOT, SqliteTypes.SQLITE_EXISTS);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <primary key definition>
   * 	::= [ CONSTRAINT <constraint name> ] PRIMARY KEY <table column list> [<conflict clause>]
   */
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    // Table-level PRIMARY KEY with an optional CONSTRAINT name, a column list and an optional
    // conflict clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_PRIMARY))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_PRIMARY_KEY_DEFINITION,
                                                               "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // Pin 1: PRIMARY alone satisfies consumeTokens and a missing KEY is reported.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_PRIMARY, SqliteTypes.SQLITE_KEY);
    p = r;
    // The key columns come from column_list_as_ref_list; a missing list is reported and parsing
    // goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The conflict clause is optional and is still tried after a bad column list.
    r = p && primary_key_definition_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <conflict clause>]
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_4")) return false;
    // The result is ignored, so the conflict clause is optional.
    conflict_clause(b, l + 1);
    return true;
  }

  /*
   * <raise statement>
   * 	::= RAISE ( IGNORE |
   * 	            { ROLLBACK | ABORT | FAIL } , <value expression> )
   */
  public static boolean raise_statement(PsiBuilder b, int l) {
    // RAISE '(' then IGNORE or an action with a message, then ')', as in "RAISE(ABORT, 'no')".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "raise_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_RAISE)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_RAISE_STATEMENT, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RAISE);
    // Both RAISE and '(' must be read before the statement is pinned on the next line.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    p = r;
    // A broken argument is reported while the closing ')' is still expected.
    r = r && SqlGeneratedParserUtil.report_error_(b, raise_statement_2(b, l + 1));
    // The closing ')' runs even after a bad argument, because only p guards it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE | { ROLLBACK | ABORT | FAIL } , <value expression>
  private static boolean raise_statement_2(PsiBuilder b, int l) {
    // IGNORE is tried first; otherwise an action, a comma and a message expression are required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "raise_statement_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_IGNORE);
    if (!r) r = raise_statement_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // { ROLLBACK | ABORT | FAIL } , <value expression>
  private static boolean raise_statement_2_1(PsiBuilder b, int l) {
    // Action, comma and expression; not pinned, so any missing part rolls back the whole branch
    // and raise_statement reports it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "raise_statement_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = raise_statement_2_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COMMA);
    // The message is parsed as a general value expression.
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROLLBACK | ABORT | FAIL
  private static boolean raise_statement_2_1_0(PsiBuilder b, int l) {
    // ROLLBACK, ABORT and FAIL are tried in turn; IGNORE is handled separately because it takes no
    // message.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "raise_statement_2_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ABORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_FAIL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <rename to clause>
   * 	::= RENAME TO <quoted identifier or identifier>
   */
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    // RENAME TO followed by the new table name, kept as a SQLITE_RENAME_TO_CLAUSE node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_RENAME)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_RENAME_TO_CLAUSE, null);
    boolean r;
    boolean p;
    // Pin 1: RENAME alone pins the clause and a missing TO is reported.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, SqliteTypes.SQLITE_RENAME, SqliteTypes.SQLITE_TO);
    p = r;
    // The new name is read with parseIdentifier, not as a reference, since it names something not
    // yet existing.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <scale and precision> ::= <left paren> <precision> [ <comma> <scale> ] <right paren>
   */
  static boolean scale_and_precision(PsiBuilder b, int l) {
    // Optional size suffix of a type; it always returns true, so a type without parentheses is
    // valid.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    // The result is ignored, so the suffix is optional.
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // <left paren> <precision> [ <comma> <scale> ] <right paren>
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    // Trace for "(10, 2)": '(' pins, parseNumber reads 10, the optional part reads ", 2", and ')'
    // closes. For "(10" the closing ')' fails, an error is reported and the method still returns
    // true through p.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    p = r;
    // The first number is required once '(' is read; a missing number is reported and parsing goes
    // on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // The optional scale part always returns true, so report_error_ never fires for it.
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    // The closing ')' runs even after a bad first number, because only p guards it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <comma> <scale> ]
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    // The result is ignored, so the scale part is optional.
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // <comma> <scale>
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    // A comma followed by a number; the comma pins, so "(10,)" reports a missing number and still
    // returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COMMA);
    p = r;
    // The second number is read with parseNumber, the same helper used for the first.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * {
   * 	[ <constraint name> ]
   * 	  <check clause>
   * 	| <primary key definition>
   * 	| <unique constraint definition>
   * 	| <foreign key definition>
   * }
   */
  static boolean table_constraint(PsiBuilder b, int l) {
    // Tries CHECK, UNIQUE, PRIMARY KEY and FOREIGN KEY table constraints in that order. Each one
    // fast-fails on its lookahead, and any CONSTRAINT prefix that an alternative reads is rolled
    // back when that alternative's keyword does not follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * the table element is either a table constraint or column definition
   * <table element>
   * 	 ::= { <table constraint>
   * 	     | <column definition> }
   */
  static boolean table_element(PsiBuilder b, int l) {
    // Tries a table constraint before a column definition; column_definition pins on any name, so
    // trying it first could claim the tokens of a constraint.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // exit_section_ applies the shared recovery parser here, skipping tokens for as long as it
    // accepts them, so a broken element does not stop the rest of the element list from being
    // parsed.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /*
   * '(' <table element> ( ',' <table element> )* ')'
   */
  static boolean table_element_list(PsiBuilder b, int l) {
    // '(' then one table element, then any number of comma-led elements, then ')'; it has no node
    // of its own.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // '(' alone pins the list.
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    p = r;
    // The first element is required; a failure is reported and parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    // The repeated part always returns true, so report_error_ never fires for it.
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    // The closing ')' runs even after a bad first element, because only p guards it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ',' <table element> )*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    // Zero-or-more loop over comma-led table elements; always returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      // Stops the loop with an error if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' <table element>
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    // Trace for "(a INT,)": the comma pins, table_element fails on ')' and reports an error, and
    // the method returns true; the position moved past the comma, so the loop runs once more,
    // finds no comma and stops, and ')' closes the list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_COMMA);
    p = r;
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * TEMPORARY | TEMP
   */
  static boolean temporary_clause(PsiBuilder b, int l) {
    // Reads TEMPORARY or TEMP, trying TEMPORARY first; it makes no node of its own.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "temporary_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", SqliteTypes.SQLITE_TEMP, SqliteTypes.SQLITE_TEMPORARY)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_TEMPORARY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_TEMP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <trigger body>
   * 	::= BEGIN { <select statement>;
   * 	          | <insert statement> ;
   * 	          | <update statement> ;
   * 	          | <delete statement> ;
   * 	          | <raise statement> ; } + END
   */
  static boolean trigger_body(PsiBuilder b, int l) {
    // BEGIN, one or more statements each ending in ';', then END; BEGIN alone pins.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_BEGIN)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_BEGIN);
    p = r;
    // The statement list is required; a failure is reported while END is still expected.
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_body_1(b, l + 1));
    // END runs even after a bad statement list, because only p guards it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_END) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // { <select statement>;
  //	          | <insert statement> ;
  //	          | <update statement> ;
  //	          | <delete statement> ;
  //	          | <raise statement> ; } +
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    // One-or-more loop: the first statement is required and further ones are read while they
    // match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    int c;
    r = trigger_body_1_0(b, l + 1);
    c = SqlGeneratedParserUtil.current_position_(b);
    // The loop runs only when the first statement matched; otherwise r stays false and the plain
    // section rolls back.
    while (r) {
      if (!trigger_body_1_0(b, l + 1)) break;
      // Stops the loop with an error if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "trigger_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <select statement>;
  //	          | <insert statement> ;
  //	          | <update statement> ;
  //	          | <delete statement> ;
  //	          | <raise statement> ;
  private static boolean trigger_body_1_0(PsiBuilder b, int l) {
    // A statement followed by ';'; not pinned, so a statement without ';' is rolled back entirely,
    // which ends the loop and leaves trigger_body to report that END is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = trigger_body_statement(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Picks the body statement kind by trying UPDATE, DELETE, INSERT and SELECT from
   * SqliteDmlParsing, then RAISE from this class; the first that matches wins.
   */
  static boolean trigger_body_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_statement")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqliteDmlParsing.update_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.delete_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.insert_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.select_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * ON <simple table name>
   */
  static boolean trigger_on_clause(PsiBuilder b, int l) {
    // ON followed by the table the trigger belongs to; ON alone pins, so a missing table name is
    // reported.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_ON)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_ON);
    p = r;
    // The table is parsed as a reference of kind SQL_TABLE_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <triggered when clause>
   * 	::= WHEN <value expression>
   */
  public static boolean triggered_when_clause(PsiBuilder b, int l) {
    // WHEN followed by a condition, kept as a SQLITE_TRIGGERED_WHEN_CLAUSE node; WHEN alone pins.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "triggered_when_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SqliteTypes.SQLITE_WHEN)) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TRIGGERED_WHEN_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_WHEN);
    p = r;
    // The condition is parsed as a general value expression.
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * <type element>
   * 	 ::= 
   * 	 	<column type>
   * 	 	<scale and precision>
   * 	 ?
   */
  public static boolean type_element(PsiBuilder b, int l) {
    // Optional column type, kept as a SQLITE_TYPE_ELEMENT node; the method always returns true
    // whether or not any type words were read.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TYPE_ELEMENT, "<type>");
    type_element_0(b, l + 1);
    // exit_section_ is passed true regardless of what type_element_0 returned, so a missing type
    // never fails column_definition.
    SqlGeneratedParserUtil.exit_section_(b, l, m, true, false, null);
    return true;
  }

  // <column type> <scale and precision>
  private static boolean type_element_0(PsiBuilder b, int l) {
    // One or more type words, then the optional size suffix; the words pin.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = type_element_0_0(b, l + 1);
    p = r;
    // scale_and_precision always returns true, so r equals the result of the type words.
    r = r && scale_and_precision(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <type name>+
  private static boolean type_element_0_0(PsiBuilder b, int l) {
    // Trace for "UNSIGNED BIG INT(8) NOT NULL": each word that passes type_name_condition and
    // consumeIdentifier is read, so the three words are taken one by one, the loop stops at '(',
    // scale_and_precision then reads "(8)", and NOT is left for the constraints.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    int c;
    r = type_name(b, l + 1);
    c = SqlGeneratedParserUtil.current_position_(b);
    // The loop runs only when the first type word matched; otherwise r stays false and the plain
    // section rolls back.
    while (r) {
      if (!type_name(b, l + 1)) break;
      // Stops the loop with an error if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "type_element_0_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <type name>
   * 	 ::= <type name condition> <identifier>
   */
  static boolean type_name(PsiBuilder b, int l) {
    // A single type word: the lookahead must pass, then one identifier is consumed; the plain
    // section rolls back if either fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = type_name_condition(b, l + 1);
    // consumeIdentifier reads the word without making a reference node.
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* the next word is not one of CONSTRAINT, NOT, NULL, UNIQUE, PRIMARY, FOREIGN, CHECK, DEFAULT, REFERENCES */
  static boolean type_name_condition(PsiBuilder b,int l) {
    // Negative lookahead: the _NOT_ section rolls back the probe, so no token is consumed and the
    // result is true only when the next word is not a constraint-starting keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_condition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !type_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CONSTRAINT | NOT | NULL | UNIQUE | PRIMARY | FOREIGN | CHECK | DEFAULT | REFERENCES
  private static boolean type_name_condition_0(PsiBuilder b, int l) {
    // Probe for the nine keywords that end a type; consumeTokenFast keeps them out of the
    // expected-token list, so a failed probe adds nothing to error messages.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_condition_0")) return false;
    PsiBuilder.Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_UNIQUE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SqliteTypes.SQLITE_REFERENCES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * <unique constraint definition>
   * 	::= [ CONSTRAINT <constraint name> ] UNIQUE { '(' <unique column list> ')' } [<conflict clause>]
   */
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    // Table-level UNIQUE with an optional CONSTRAINT name, a required column list and an optional
    // conflict clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SqliteTypes.SQLITE_CONSTRAINT, SqliteTypes.SQLITE_UNIQUE))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_UNIQUE_CONSTRAINT_DEFINITION,
                                                               "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // UNIQUE is the pinning token; p is set on the next line.
    r = r && SqlGeneratedParserUtil.consumeToken(b, SqliteTypes.SQLITE_UNIQUE);
    p = r;
    // The unique columns come from column_list_as_ref_list; a missing list is reported and parsing
    // goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The conflict clause is optional and is still tried after a bad column list.
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<conflict clause>]
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    // The result is ignored, so the conflict clause is optional.
    conflict_clause(b, l + 1);
    return true;
  }

  /**
   * One shared, stateless Parser instance used as the recovery parser in table_element and as the
   * stop condition for virtual table arguments; keeping it static avoids creating a parser object
   * on each call.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Delegates to SqliteGeneratedParser.comma_paren_semicolon_recover one nesting level deeper,
      // so the recursion guard still applies.
      return SqliteGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
