package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.consumeIdentifier;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseIdentifier;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class OraDmlParsing {
    // [OF comma_list[column_long_ref]]
    private static boolean updatability_clause_2(PsiBuilder b, int l) {
        // The guard fails the rule once the nesting level l gets too deep, so very deeply nested
        // input cannot overflow the stack. Every nested call passes l + 1 so the depth is counted.
        if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
        // The result is ignored and true is returned, so a missing OF list is not a failure. The
        // inner section rolls back whatever it partly consumed.
        updatability_clause_2_0(b, l + 1);
        return true;
    }

    // OF comma_list[column_long_ref]
    private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "updatability_clause_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_OF);
        // OF alone does not match. If the column list fails, the section is rolled back and OF is
        // left unconsumed.
        r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean updatability_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "updatability_clause_3")) return false;
        updatability_clause_3_0(b, l + 1);
        return true;
    }

    // NOWAIT | WAIT Int | SKIP LOCKED
    private static boolean updatability_clause_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "updatability_clause_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NOWAIT);
        // The alternatives are tried in order and the first success wins. Each failed alternative
        // rolls back its own section first.
        if (!r) r = updatability_clause_3_0_1(b, l + 1);
        // SKIP without LOCKED does not match. Both tokens are required.
        if (!r) r = parseTokens(b, 0, ORA_SKIP, ORA_LOCKED);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean updatability_clause_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "updatability_clause_3_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_WAIT);
        // WAIT must be followed by a number. Otherwise the whole WAIT alternative is rolled back.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <pre>
     * ORA::update_dml_instruction definition:
     * dml_instruction_target update_set_clause dml_where_clause? returning_clause? error_logging_clause?
     * </pre>
     */
    public static boolean update_dml_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
        boolean r, pinned;
        // The frame name is the label used when this rule is reported in parse errors.
        Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, "<update dml instruction>");
        r = dml_instruction_target(b, l + 1);
        // Once the target has parsed, the node is committed. A missing SET clause then becomes a
        // reported error, and no backtracking into other rules happens.
        pinned = r; // pin = 1
        r = r && report_error_(b, update_set_clause(b, l + 1));
        // pinned is tested before r, so the remaining optional clauses are still parsed after an
        // earlier clause failed. Error recovery can then continue through the rest of the
        // statement.
        r = pinned && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
        r = pinned && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
        r = pinned && update_dml_instruction_4(b, l + 1) && r;
        exit_section_(b, l, m, r, pinned, null);
        // A pinned rule reports success to its caller even with errors inside, so the caller keeps
        // the partial node.
        return r || pinned;
    }

    // dml_where_clause?
    private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
        dml_where_clause(b, l + 1);
        return true;
    }

    // returning_clause?
    private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
        returning_clause(b, l + 1);
        return true;
    }

    // error_logging_clause?
    private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
        error_logging_clause(b, l + 1);
        return true;
    }

    /**
     * <pre>
     * ORA::update_set_clause definition:
     * SET (ROW record_reference | VALUE '(' identifier ')' '=' value_expression | comma_list[set_assignment])
     * </pre>
     */
    public static boolean update_set_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_set_clause")) return false;
        // This cheap lookahead rejects non-SET input before a marker is created. Nothing is
        // consumed on that path.
        if (!nextTokenIs(b, ORA_SET)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_SET_CLAUSE, null);
        r = consumeToken(b, ORA_SET);
        // After SET the clause is committed. A bad assignment list is reported inside this node
        // rather than rolled back.
        pinned = r; // pin = 1
        r = r && update_set_clause_1(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    // ROW record_reference | VALUE '(' identifier ')' '=' value_expression | comma_list[set_assignment]
    private static boolean update_set_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_set_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = update_set_clause_1_0(b, l + 1);
        if (!r) r = update_set_clause_1_1(b, l + 1);
        // ROW and VALUE forms are tried before the generic assignment list. The list is the
        // fallback when neither keyword form matches.
        if (!r) r = OraGeneratedParser.comma_list(b, l + 1, update_set_clause_1_2_0_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // ROW record_reference
    private static boolean update_set_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_set_clause_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ROW);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // VALUE '(' identifier ')' '=' value_expression
    private static boolean update_set_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_set_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_VALUE);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        r = r && parseIdentifier(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        r = r && consumeToken(b, ORA_OP_EQ);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <pre>
     * ORA::update_statement definition:
     * UPDATE update_dml_instruction
     * </pre>
     */
    public static boolean update_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_statement")) return false;
        // UPDATE is not pinned here. If update_dml_instruction returns false, which happens only
        // when no target follows, the consumed UPDATE is rolled back as well.
        if (!nextTokenIs(b, ORA_UPDATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPDATE);
        r = r && update_dml_instruction(b, l + 1);
        exit_section_(b, m, ORA_UPDATE_STATEMENT, r);
        return r;
    }

    // UPDATE | UPSERT [ALL]
    static boolean update_upsert(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_upsert")) return false;
        // The rule can only start with UPDATE or UPSERT. Any other token fails at once without
        // entering a section.
        if (!nextTokenIs(b, "", ORA_UPDATE, ORA_UPSERT)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPDATE);
        if (!r) r = update_upsert_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UPSERT [ALL]
    private static boolean update_upsert_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_upsert_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPSERT);
        // The optional ALL always succeeds, so UPSERT alone is enough.
        r = r && update_upsert_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ALL]
    private static boolean update_upsert_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "update_upsert_1_1")) return false;
        consumeToken(b, ORA_ALL);
        return true;
    }

    /**
     * <pre>
     * ORA::using_clause definition:
     * USING column_list_as_ref_list
     * </pre>
     */
    public static boolean using_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "using_clause")) return false;
        if (!nextTokenIs(b, ORA_USING)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_USING_CLAUSE, null);
        r = consumeToken(b, ORA_USING);
        // The pin comes right after USING, so a malformed column list stays inside this node as an
        // error.
        pinned = r; // pin = 1
        r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::values_expression definition:
     * VALUES row_constructor
     * </pre>
     */
    public static boolean values_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "values_expression")) return false;
        if (!nextTokenIs(b, ORA_VALUES)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_VALUES);
        r = r && row_constructor(b, l + 1);
        exit_section_(b, m, ORA_VALUES_EXPRESSION, r);
        return r;
    }

    /**
     * <pre>
     * ORA::variable_or_binding definition:
     * [':'] identifier | variable_reference
     * </pre>
     */
    static boolean variable_or_binding(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_or_binding")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The colon-prefixed identifier form is tried first. If it fails, its section is rolled
        // back, any consumed colon is restored, and a variable reference is tried instead.
        r = variable_or_binding_0(b, l + 1);
        if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // [':'] identifier
    private static boolean variable_or_binding_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_or_binding_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = variable_or_binding_0_0(b, l + 1);
        // The identifier is required even when no colon was present, so a bare identifier also
        // matches this branch.
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [':']
    private static boolean variable_or_binding_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_or_binding_0_0")) return false;
        consumeToken(b, ORA_COLON);
        return true;
    }

    /**
     * <pre>
     * ORA::variable_ref_list definition:
     * comma_list[variable_ref]
     * </pre>
     */
    static boolean variable_ref_list(PsiBuilder b, int l) {
        // There is no guard here. Depth still grows by one for the list.
        return OraGeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    }

    /**
     * <pre>
     * ORA::variable_ref_or_binding_list definition:
     * comma_list[variable_or_binding]
     * </pre>
     */
    static boolean variable_ref_or_binding_list(PsiBuilder b, int l) {
        return OraGeneratedParser.comma_list(b, l + 1, variable_or_binding_parser_);
    }

    /**
     * <pre>
     * ORA::where_clause definition:
     * WHERE value_expression
     * </pre>
     */
    public static boolean where_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "where_clause")) return false;
        if (!nextTokenIs(b, ORA_WHERE)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_WHERE_CLAUSE, null);
        r = consumeToken(b, ORA_WHERE);
        // The pin comes right after WHERE. A missing or broken condition is reported inside the
        // where-clause node.
        pinned = r; // pin = 1
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::with_clause definition:
     * WITH named_query_definition_list
     * </pre>
     */
    public static boolean with_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_clause")) return false;
        if (!nextTokenIs(b, ORA_WITH)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_WITH_CLAUSE, null);
        r = consumeToken(b, ORA_WITH);
        // The pin comes after WITH, so a bad definition list is kept as an erroneous with-clause.
        pinned = r; // pin = 1
        r = r && named_query_definition_list(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::with_query_expression definition:
     * with_clause query_expression_inner
     * </pre>
     */
    public static boolean with_query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_query_expression")) return false;
        if (!nextTokenIs(b, ORA_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_WITH_QUERY_EXPRESSION, null);
        r = with_clause(b, l + 1);
        // with_clause is itself pinned, so a lone WITH already makes r true. That also pins this
        // rule, and a missing query becomes an error inside it.
        p = r; // pin = 1
        r = r && query_expression_inner(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * These shared callbacks are handed to list combinators such as comma_list. Each one adds one
     * to the nesting level before delegating.
     */
    static final Parser cell_assignment_item_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return cell_assignment_item(b, l + 1);
        }
    };
    static final Parser expression_list_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return expression_list(b, l + 1);
        }
    };
    static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return extra_value_expressions_0_1(b, l + 1);
        }
    };
    static final Parser for_loop_or_value_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return for_loop_or_value_expression(b, l + 1);
        }
    };
    static final Parser from_alias_guard_0_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return from_alias_guard_0_0(b, l + 1);
        }
    };
    static final Parser group_by_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return group_by_expression(b, l + 1);
        }
    };
    static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return insert_into_column_list_guard_0_0(b, l + 1);
        }
    };
    static final Parser merge_update_clause_4_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return merge_update_clause_4_0(b, l + 1);
        }
    };
    static final Parser model_clause_1_1_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return model_clause_1_1(b, l + 1);
        }
    };
    static final Parser model_column_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return model_column(b, l + 1);
        }
    };
    static final Parser model_partition_column_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return model_partition_column(b, l + 1);
        }
    };
    static final Parser named_query_definition_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return named_query_definition(b, l + 1);
        }
    };
    static final Parser order_by_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return order_by_expression(b, l + 1);
        }
    };
    static final Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return order_by_phrase_incomplete_0_0(b, l + 1);
        }
    };
    static final Parser paren_semicolon_recover_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
        }
    };
    static final Parser pivot_element_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return pivot_element(b, l + 1);
        }
    };
    /**
     * This callback consumes a single ANY token. It does not go through a guarded rule, so it adds
     * no level.
     */
    static final Parser pivot_in_clause_2_0_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return consumeToken(b, ORA_ANY);
        }
    };
    static final Parser pivot_in_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return pivot_in_expression(b, l + 1);
        }
    };
    static final Parser search_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return search_expression(b, l + 1);
        }
    };
    static final Parser simple_column_alias_definition_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return simple_column_alias_definition(b, l + 1);
        }
    };
    static final Parser unpivot_in_expression_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return unpivot_in_expression(b, l + 1);
        }
    };
    /**
     * The name follows the generated path of update_set_clause, but each list item is parsed as a
     * set_assignment.
     */
    static final Parser update_set_clause_1_2_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return set_assignment(b, l + 1);
        }
    };
    static final Parser variable_or_binding_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return variable_or_binding(b, l + 1);
        }
    };
    /**
     * Unlike variable_or_binding_parser_, no colon-prefixed identifier is accepted here, only a
     * variable reference.
     */
    static final Parser variable_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
        }
    };
}
