package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for PostgreSQL ALTER statements. Each rule first passes a recursion guard on depth
 * l and returns false if it fails. A section left with a false result is rolled back, so the
 * caller's next alternative starts again at the same token.
 */
public class PgDdlParsing {

  /**
   * A configuration parameter followed by the left part of a SET assignment. Both must match, or
   * the section rolls back.
   */
  private static boolean alter_role_instruction_2_1_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_0_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgOtherParsing.configuration_parameter(b, l + 1);
      r = r && PgOtherParsing.set_assignment_left(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * RESET, followed by ALL or a single configuration parameter.
   */
  private static boolean alter_role_instruction_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESET);
      r = r && alter_role_instruction_2_1_1_1(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * ALL is tried before a parameter name. RESET ALL is therefore never read as a parameter called
   * ALL.
   */
  private static boolean alter_role_instruction_2_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
      if (!r) {
        r = PgOtherParsing.configuration_parameter(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * One role option. The keyword alternatives are distinct tokens, so their order does not change
   * the result. The multi-token forms are tried last.
   */
  static boolean alter_role_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SUPERUSER);
      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOSUPERUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEDB);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEDB);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEROLE);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEROLE);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INHERIT);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOINHERIT);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LOGIN);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOLOGIN);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_REPLICATION);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOREPLICATION);
      }

      if (!r) {
        r = alter_role_option_14(b, l + 1);
      }

      if (!r) {
        r = alter_role_option_15(b, l + 1);
      }

      if (!r) {
        r = alter_role_option_16(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * CONNECTION LIMIT followed by a number. Pin 0 means nothing is committed, so a missing number
   * rolls back both keywords.
   */
  private static boolean alter_role_option_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_14")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PgTypes.PG_CONNECTION, PgTypes.PG_LIMIT});
      r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * [ENCRYPTED | UNENCRYPTED] PASSWORD followed by a string literal. All three parts must succeed
   * for the option to match.
   */
  private static boolean alter_role_option_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_role_option_15_0(b, l + 1);
      r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PASSWORD);
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Always true. The ENCRYPTED or UNENCRYPTED prefix is optional, so PASSWORD can appear alone.
   */
  private static boolean alter_role_option_15_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15_0")) {
      return false;
    } else {
      alter_role_option_15_0_0(b, l + 1);
      return true;
    }
  }

  private static boolean alter_role_option_15_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15_0_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ENCRYPTED);
      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_UNENCRYPTED);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * VALID UNTIL followed by a string literal. As with CONNECTION LIMIT, nothing is pinned.
   */
  private static boolean alter_role_option_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_16")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PgTypes.PG_VALID, PgTypes.PG_UNTIL});
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_ROLE_STATEMENT, null);
      // Pin index 2 means that once ALTER and ROLE are both consumed, the statement is committed.
      // Anything missing after that is reported as an error rather than backtracked.
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_ROLE});
      boolean p = r;
      // report_error_ records a missing role reference as an error. The instruction below is still
      // attempted.
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
      // p is tested first and r last, so the instruction is parsed even when the reference failed.
      // It is skipped only when the two keywords did not match.
      r = p && alter_role_instruction(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      // A pinned but incomplete statement still returns true. This stops alter_statement from
      // trying later alternatives on the same input.
      return r || p;
    }
  }

  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_SCHEMA_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SCHEMA});
      boolean p = r;
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
      r = p && alter_schema_statement_3(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * Exactly one of RENAME TO or OWNER TO must follow the schema reference.
   */
  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement_3")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = rename_to_clause(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * The option list is tried first, then OWNER TO, RENAME TO and SET SCHEMA. The first one that
   * matches wins.
   */
  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_instruction_0(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      if (!r) {
        r = rename_to_clause(b, l + 1);
      }

      if (!r) {
        r = set_schema_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_option(b, l + 1);

      // One or more options. The first must match. The loop then keeps parsing while options keep
      // consuming input. The guard ends the loop if an option succeeded without advancing, which
      // would otherwise repeat forever.
      for(int c = PgGeneratedParserUtil.current_position_(b); r && alter_sequence_option(b, l + 1) && PgGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c); c = PgGeneratedParserUtil.current_position_(b)) {
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * A generic sequence option is tried before RESTART.
   */
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = sequence_option(b, l + 1);
      if (!r) {
        r = alter_sequence_option_1(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * RESTART, optionally followed by a value.
   */
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESTART);
      r = r && alter_sequence_option_1_1(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Always true, so RESTART with no value is accepted.
   */
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1")) {
      return false;
    } else {
      alter_sequence_option_1_1_0(b, l + 1);
      return true;
    }
  }

  /**
   * [WITH] number. When no number follows, this section rolls back, including any WITH it
   * consumed.
   */
  private static boolean alter_sequence_option_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_option_1_1_0_0(b, l + 1);
      r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * WITH is optional. The result of consuming it is ignored, so this always returns true.
   */
  private static boolean alter_sequence_option_1_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1_0_0")) {
      return false;
    } else {
      PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_WITH);
      return true;
    }
  }

  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_SEQUENCE_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SEQUENCE});
      boolean p = r;
      // IF EXISTS is optional and comes before the sequence reference. Its absence never produces
      // an error here.
      r = r && PgGeneratedParserUtil.report_error_(b, alter_sequence_statement_2(b, l + 1));
      // Like the role statement, the reference and the instruction are still attempted after an
      // earlier failure, as long as the two keywords were pinned.
      r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
      r = p && alter_sequence_instruction(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * Always true. A missing IF EXISTS clause is allowed.
   */
  private static boolean alter_sequence_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement_2")) {
      return false;
    } else {
      if_exists_clause(b, l + 1);
      return true;
    }
  }

  /**
   * VERSION 'x' is tried before an OPTIONS clause.
   */
  static boolean alter_server_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_option")) {
      return false;
    } else {
      // Fast rejection. Only OPTIONS or VERSION can start a server option, so anything else
      // returns false before a section is opened.
      if (!PgGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{PgTypes.PG_OPTIONS, PgTypes.PG_VERSION})) {
        return false;
      } else {
        PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
        boolean r = alter_server_option_0(b, l + 1);
        if (!r) {
          r = options_clause(b, l + 1);
        }

        PgGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
      }
    }
  }

  /**
   * VERSION followed by a string literal.
   */
  private static boolean alter_server_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_option_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERSION);
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_SERVER_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SERVER});
      boolean p = r;
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE));
      r = p && alter_server_statement_3(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * The server option list is tried first, then OWNER TO, then RENAME TO.
   */
  private static boolean alter_server_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_server_statement_3_0(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      if (!r) {
        r = rename_to_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  private static boolean alter_server_statement_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_server_option(b, l + 1);

      // One or more server options, with the same progress guard as the sequence option list.
      for(int c = PgGeneratedParserUtil.current_position_(b); r && alter_server_option(b, l + 1) && PgGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_server_statement_3_0", c); c = PgGeneratedParserUtil.current_position_(b)) {
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Dispatches to the first ALTER form that succeeds. A shown alternative pinned by its two
   * leading keywords returns true even if it is incomplete, so order matters wherever two forms
   * share the same first keywords.
   */
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      // This section is not pinned. If no alternative matches, it fails and is rolled back.
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PgTypes.PG_ALTER_STATEMENT, null);
      boolean r = alter_aggregate_statement(b, l + 1);
      if (!r) {
        r = alter_collation_statement(b, l + 1);
      }

      if (!r) {
        r = alter_conversion_statement(b, l + 1);
      }

      if (!r) {
        r = alter_database_statement(b, l + 1);
      }

      if (!r) {
        r = alter_default_privileges_statement(b, l + 1);
      }

      if (!r) {
        r = alter_domain_statement(b, l + 1);
      }

      if (!r) {
        r = alter_extension_statement(b, l + 1);
      }

      if (!r) {
        r = alter_foreign_data_wrapper_statement(b, l + 1);
      }

      if (!r) {
        r = alter_foreign_table_statement(b, l + 1);
      }

      if (!r) {
        r = alter_function_statement(b, l + 1);
      }

      if (!r) {
        r = alter_group_statement(b, l + 1);
      }

      if (!r) {
        r = alter_index_statement(b, l + 1);
      }

      if (!r) {
        r = alter_language_statement(b, l + 1);
      }

      if (!r) {
        r = alter_large_object_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_class_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_family_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_statement(b, l + 1);
      }

      if (!r) {
        r = alter_role_statement(b, l + 1);
      }

      if (!r) {
        r = alter_schema_statement(b, l + 1);
      }

      if (!r) {
        r = alter_sequence_statement(b, l + 1);
      }

      if (!r) {
        r = alter_server_statement(b, l + 1);
      }

      if (!r) {
        r = alter_tablespace_statement(b, l + 1);
      }

      if (!r) {
        r = alter_table_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_configuration_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_dictionary_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_parser_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_template_statement(b, l + 1);
      }

      if (!r) {
        r = alter_trigger_statement(b, l + 1);
      }

      if (!r) {
        r = alter_event_trigger_statement(b, l + 1);
      }

      if (!r) {
        r = alter_type_statement(b, l + 1);
      }

      if (!r) {
        r = alter_user_mapping_statement(b, l + 1);
      }

      if (!r) {
        r = alter_user_statement(b, l + 1);
      }

      if (!r) {
        r = alter_view_statement(b, l + 1);
      }

      // Passing false as the pinned flag means a failure here is not reported as a partial ALTER
      // statement.
      PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
      return r;
    }
  }

}
