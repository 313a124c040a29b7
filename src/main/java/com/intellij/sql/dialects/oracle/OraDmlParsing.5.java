package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Static parsing rules for Oracle DML pieces: MERGE, MODEL and join tails. Each rule takes the
 * builder and a nesting level l, and every nested call passes l + 1.
 */
public class OraDmlParsing {
  /**
   * Wrapped as Parser objects so comma_list and withOn can call the rule. The lambda adds one to
   * the level, as a direct call does.
   */
  final static GeneratedParserUtilBase.Parser merge_update_clause_4_0_parser_ = (b, l) -> merge_update_clause_4_0(b, l + 1);

  final static GeneratedParserUtilBase.Parser model_clause_1_1_parser_ = (b, l) -> model_clause_1_1(b, l + 1);

  /* ********************************************************** */
  // query_partition_clause?
  private static boolean join_expression_3_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l gets too deep. This ends the branch
    // instead of recursing further.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3_0"))
      return false;
    // Optional part: its result is ignored and true is returned, so its absence never fails the
    // enclosing sequence.
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_3_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3_3"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_partition_clause? join4_op from_table query_partition_clause? join_tail
  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean _result_ = join_expression_4_0(b, l + 1);
    _result_ = _result_ && join4_op(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    // The right-hand part runs before _result_ is tested. So after an earlier part fails, the
    // later parts are still parsed and reported. Only a missing pin skips them.
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, join_expression_4_3(b, l + 1)) && _result_;
    _result_ = _pin && join_tail(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    // Once join4_op has matched, the rule reports success even if later parts failed. Callers then
    // keep this partial node instead of trying other alternatives.
    return _result_ || _pin;
  }

  // query_partition_clause?
  private static boolean join_expression_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4_0"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_4_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4_3"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_tail"))
      return false;
    // Fails fast, before any marker is made, unless the next token is ON or USING.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_USING}))
      return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // join_condition_clause is tried first. If both alternatives fail, the section is rolled back
    // and nothing is consumed.
    result = join_condition_clause(b, l + 1);
    if (!result)
      result = using_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // main_model_0 model_column_clauses (cell_reference_options)? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean _result_ = main_model_0(b, l + 1);
    _result_ = _result_ && model_column_clauses(b, l + 1);
    // The pin falls after model_column_clauses. main_model_0 always succeeds, so pinning depends
    // on the column clauses alone.
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, main_model_2(b, l + 1));
    _result_ = _pin && model_rules_clause_part(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // main_model_0_0?
  private static boolean main_model_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0"))
      return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // ORA_MAIN ORA_JAVA_REFERENCE
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAIN);
    // Pinned on MAIN: once MAIN is read, a missing reference is reported as an error but the group
    // is still kept.
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (cell_reference_options)?
  private static boolean main_model_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_2"))
      return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_INTO merge_into_clause merge_using_clause merge_on_clause (merge_update_clause)? (merge_insert_clause)? (error_logging_clause)?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO))
      return false;
    // The node is typed ORA_DML_INSTRUCTION and pins on INTO. Every later clause failure is
    // reported inside this node.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_DML_INSTRUCTION, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, merge_into_clause(b, l + 1));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_using_clause(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_on_clause(b, l + 1)) && _result_;
    // The update clause is tried before the insert clause. Both start with WHEN, and a failed
    // update attempt gives the tokens back to the insert attempt.
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_dml_instruction_4(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_dml_instruction_5(b, l + 1)) && _result_;
    _result_ = _pin && merge_dml_instruction_6(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (merge_update_clause)?
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_4"))
      return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // (merge_insert_clause)?
  private static boolean merge_dml_instruction_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_5"))
      return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  // (error_logging_clause)?
  private static boolean merge_dml_instruction_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_6"))
      return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT column_list_as_long_ref_list? VALUES LEFT_PAREN (DEFAULT|comma_list(value_expression)) RIGHT_PAREN (dml_where_clause)?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHEN))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_MERGE_INSERT_CLAUSE, null);
    // Pins only after both WHEN and NOT match. A lone WHEN leaves the rule failing with nothing
    // consumed.
    boolean _result_ = merge_insert_clause_0(b, l + 1);
    boolean _pin = _result_;
    // MATCHED THEN INSERT must follow in this order. A gap is reported as an error without
    // dropping the clause.
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{OraTypes.ORA_MATCHED, OraTypes.ORA_THEN, OraTypes.ORA_INSERT}));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_insert_clause_4(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_insert_clause_7(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && _result_;
    _result_ = _pin && merge_insert_clause_9(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // WHEN NOT
  private static boolean merge_insert_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_WHEN, OraTypes.ORA_NOT});
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // column_list_as_long_ref_list?
  private static boolean merge_insert_clause_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_4"))
      return false;
    OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    return true;
  }

  // DEFAULT | comma_list(value_expression)
  private static boolean merge_insert_clause_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_7"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // DEFAULT is checked before the value list.
    boolean result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    if (!result)
      result = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (dml_where_clause)?
  private static boolean merge_insert_clause_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_9"))
      return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference index_from_alias_definition?
  public static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_USING_CLAUSE, "<merge into clause>");
    // Once the table reference is read the clause is kept; the alias after it is optional.
    boolean _result_ = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean _pin = _result_;
    _result_ = _result_ && merge_into_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // index_from_alias_definition?
  private static boolean merge_into_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_1"))
      return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_ON LEFT_PAREN value_expression RIGHT_PAREN
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_MERGE_ON_CLAUSE, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && _result_;
    // The closing parenthesis is required. When it is missing the clause still stands, because ON
    // was pinned.
    _result_ = _pin && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  /* ********************************************************** */
  // ORA_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_statement"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_MERGE))
      return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // No pin here: MERGE without a following INTO rolls back the whole statement, MERGE token
    // included.
    result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MERGE);
    result = result && merge_dml_instruction(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_MERGE_STATEMENT, result);
    return result;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN UPDATE SET comma_list (dml_where_clause)? (DELETE dml_where_clause)?
  public static boolean merge_update_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHEN))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_MERGE_UPDATE_CLAUSE, null);
    // WHEN and MATCHED are read in their own section before pinning. On WHEN NOT MATCHED this rule
    // fails and rolls back WHEN, so merge_insert_clause can still take it.
    boolean _result_ = merge_update_clause_0(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{OraTypes.ORA_THEN, OraTypes.ORA_UPDATE, OraTypes.ORA_SET}));
    // Each list item is column = expression, parsed by merge_update_clause_4_0 through its Parser
    // wrapper.
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.comma_list(b, l + 1, merge_update_clause_4_0_parser_)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_update_clause_5(b, l + 1)) && _result_;
    _result_ = _pin && merge_update_clause_6(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // WHEN MATCHED
  private static boolean merge_update_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_WHEN, OraTypes.ORA_MATCHED});
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // column_reference OP_EQ value_expression
  private static boolean merge_update_clause_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_4_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    result = result && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    result = result && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (dml_where_clause)?
  private static boolean merge_update_clause_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_5"))
      return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // (DELETE dml_where_clause)?
  private static boolean merge_update_clause_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_6"))
      return false;
    merge_update_clause_6_0(b, l + 1);
    return true;
  }

  // DELETE dml_where_clause
  private static boolean merge_update_clause_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_6_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // DELETE counts only together with a following where clause. Otherwise the section rolls back
    // and DELETE stays unconsumed.
    boolean result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DELETE);
    result = result && dml_where_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_USING (query_expression | table_reference) index_from_alias_definition?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_USING))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_USING_CLAUSE, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, merge_using_clause_1(b, l + 1));
    _result_ = _pin && merge_using_clause_2(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // query_expression | table_reference
  private static boolean merge_using_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_1"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A query expression is tried before a plain table reference.
    boolean result = query_expression(b, l + 1);
    if (!result)
      result = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // index_from_alias_definition?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_2"))
      return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_AS? identifier
  public static boolean model_alias_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_alias_definition"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 2, OraTypes.ORA_MODEL_ALIAS_DEFINITION, "<model alias definition>");
    // AS is optional but the identifier is required. There is no pin, so AS alone fails and is
    // rolled back.
    boolean _result_ = model_alias_definition_0(b, l + 1);
    _result_ = _result_ && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, false, null);
    return _result_;
  }

  // ORA_AS?
  private static boolean model_alias_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_alias_definition_0"))
      return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // ORA_MODEL <<withOn "MODEL" model_clause_1_1>>
  public static boolean model_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_MODEL))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_MODEL_CLAUSE, null);
    // Pins on MODEL, so a body that fails to parse is reported inside the model clause node rather
    // than undoing it.
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODEL);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.withOn(b, l + 1, "MODEL", model_clause_1_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (cell_reference_options)? (return_rows_clause)? (reference_model)* main_model
  private static boolean model_clause_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = model_clause_1_1_0(b, l + 1);
    result = result && model_clause_1_1_1(b, l + 1);
    result = result && model_clause_1_1_2(b, l + 1);
    // main_model is the only required part; the three parts before it always succeed.
    result = result && main_model(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (cell_reference_options)?
  private static boolean model_clause_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_0"))
      return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // (return_rows_clause)?
  private static boolean model_clause_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_1"))
      return false;
    return_rows_clause(b, l + 1);
    return true;
  }

  // (reference_model)*
  private static boolean model_clause_1_1_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_2"))
      return false;
    int position = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!reference_model(b, l + 1))
        break;
      // Stops when reference_model succeeded without consuming input, which would otherwise loop
      // forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "model_clause_1_1_2", position))
        break;
      position = OraGeneratedParserUtil.current_position_(b);
    }
    // Zero reference models is allowed, so this always returns true.
    return true;
  }

  /* ********************************************************** */
  // value_expression model_column_1
  static boolean model_column(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_column"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both the expression and model_column_1 must match, or the section rolls back.
    boolean result = OraExpressionParsing.value_expression(b, l + 1);
    result = result && model_column_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

}
