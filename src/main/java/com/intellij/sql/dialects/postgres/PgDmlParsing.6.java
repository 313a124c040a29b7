package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;

public class PgDmlParsing {
    
    public static boolean select_option(PsiBuilder b, int l) {
        // Every rule first checks the nesting depth l, and each nested call passes l + 1. Deeply
        // nested input makes the rule fail instead of overflowing the stack.
        if (!recursion_guard_(b, l, "select_option")) {
            return false;
        }
        // Quick exit: no marker is opened unless the next token is ALL or DISTINCT.
        if (!nextTokenIs(b, "", PgTypes.PG_ALL, PgTypes.PG_DISTINCT)) {
            return false;
        }
        Marker m = enter_section_(b);
        // ALL is a single token. Otherwise DISTINCT is parsed by distinct_clause, which may
        // consume more than the keyword.
        boolean r = consumeToken(b, PgTypes.PG_ALL);
        if (!r) {
            r = distinct_clause(b, l + 1);
        }
        exit_section_(b, m, PgTypes.PG_SELECT_OPTION, r);
        return r;
    }
    
    public static boolean select_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_statement")) {
            return false;
        }
        // The node is built from query_expression through select_statement_inner. A failed parse
        // leaves no select statement node.
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_STATEMENT, "<select statement>");
        boolean r = select_statement_inner(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    static boolean select_statement_inner(PsiBuilder b, int l) {
        return query_expression(b, l + 1);
    }
    
    public static boolean select_statement_left(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_statement_left")) {
            return false;
        }
        // _LEFT_ lets the select statement node take in the element parsed before it, continuing a
        // query that has already been parsed.
        Marker m = enter_section_(b, l, _LEFT_, PgTypes.PG_SELECT_STATEMENT, "<select statement left>");
        boolean r = with_query_expression_left(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // value_expression select_alias_definition? extra_value_expressions?
    static boolean select_target(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target")) {
            return false;
        }
        Marker m = enter_section_(b);
        // The value expression is required, while the alias and extra expressions are optional and
        // never fail the target.
        boolean r = PgExpressionParsing.value_expression(b, l + 1);
        r = r && select_target_1(b, l + 1);
        r = r && select_target_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // select_alias_definition?
    private static boolean select_target_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_1")) {
            return false;
        }
        select_alias_definition(b, l + 1);
        return true;
    }
    
    // extra_value_expressions?
    private static boolean select_target_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_2")) {
            return false;
        }
        extra_value_expressions(b, l + 1);
        return true;
    }
    
    // select_target (COMMA select_target)*
    static boolean select_target_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = select_target(b, l + 1);
        // The list is pinned once the first target parses. Returning r || p reports a list whose
        // tail is broken as matched, so the caller does not roll back the targets already parsed.
        boolean p = r;
        r = r && select_target_list_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // (COMMA select_target)*
    private static boolean select_target_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list_1")) {
            return false;
        }
        int c = current_position_(b);
        while (true) {
            if (!select_target_list_1_0(b, l + 1)) {
                break;
            }
            // Stops the loop when an iteration succeeds without moving the position. Without this,
            // a repetition that matches empty input would loop forever.
            if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) {
                break;
            }
            c = current_position_(b);
        }
        return true;
    }
    
    // COMMA select_target
    private static boolean select_target_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list_1_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, PgTypes.PG_COMMA);
        boolean p = r;
        // Clearing the expected-token variants before the target keeps tokens expected before the
        // comma out of the error message at this point.
        r = r && report_error_(b, clearVariants(b, l + 1));
        // The target is parsed even when the previous step already reported an error, and the
        // error result is kept. After a comma, "a, " still parses the missing target as an error
        // without losing the comma.
        r = p && select_target(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    public static boolean set_assignment(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment")) {
            return false;
        }
        // _COLLAPSE_ drops this node when it would only wrap a single child of its own type, which
        // keeps the tree flat for one plain assignment.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_SET_ASSIGNMENT, "<set assignment>");
        boolean r = set_assignment_0(b, l + 1);
        // Pinned on the left side: a missing '=' is reported but the value expression is still
        // parsed. For example "x 1" yields one assignment with an error, not a failed list.
        boolean p = r;
        r = r && report_error_(b, consumeToken(b, PgTypes.PG_OP_EQ));
        r = p && PgExpressionParsing.value_expression(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    private static boolean set_assignment_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        // The parenthesised column list is tried before the single-column form. The second attempt
        // is a simple expression parsed with priority 1.
        boolean r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
        if (!r) {
            r = parseSimpleExpression(b, l + 1, 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    static boolean set_assignment_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = set_assignment(b, l + 1);
        boolean p = r;
        r = r && set_assignment_list_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // (COMMA set_assignment)*
    private static boolean set_assignment_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list_1")) {
            return false;
        }
        int c = current_position_(b);
        while (true) {
            if (!set_assignment_list_1_0(b, l + 1)) {
                break;
            }
            if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) {
                break;
            }
            c = current_position_(b);
        }
        return true;
    }
    
    // COMMA set_assignment
    private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list_1_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, PgTypes.PG_COMMA);
        boolean p = r;
        r = r && set_assignment(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    public static boolean set_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_clause")) {
            return false;
        }
        if (!nextTokenIs(b, PgTypes.PG_SET)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_SET_CLAUSE, null);
        boolean r = consumeToken(b, PgTypes.PG_SET);
        // Once SET is consumed the clause counts as matched even when the assignment list is
        // broken, so errors stay inside this node.
        boolean p = r;
        r = r && set_assignment_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // with_query_expression | simple_query_expression_body
    public static boolean simple_query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression")) {
            return false;
        }
        // WITH queries are tried first. The plain body is the fallback and starts with
        // select_clause, so it is not tried when the input begins with WITH.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
        boolean r = with_query_expression(b, l + 1);
        if (!r) {
            r = simple_query_expression_body(b, l + 1);
        }
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // select_clause select_into_clause? table_expression? window_clause?
    public static boolean simple_query_expression_body(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body")) {
            return false;
        }
        // Only select_clause is required. Into, table expression and window clause are optional,
        // and each is tried only in this order.
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_QUERY_EXPRESSION, "<simple query expression body>");
        boolean r = select_clause(b, l + 1);
        r = r && simple_query_expression_body_1(b, l + 1);
        r = r && simple_query_expression_body_2(b, l + 1);
        r = r && simple_query_expression_body_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // select_into_clause?
    private static boolean simple_query_expression_body_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_1")) {
            return false;
        }
        select_into_clause(b, l + 1);
        return true;
    }
    
    // table_expression?
    private static boolean simple_query_expression_body_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_2")) {
            return false;
        }
        table_expression(b, l + 1);
        return true;
    }
    
    // window_clause?
    private static boolean simple_query_expression_body_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_3")) {
            return false;
        }
        window_clause(b, l + 1);
        return true;
    }
    
    // ONLY? table_reference MUL?
    public static boolean simple_table_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression")) {
            return false;
        }
        // ONLY and the trailing '*' are both optional, so a bare table reference also matches.
        // _COLLAPSE_ keeps the tree free of a redundant wrapper.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_EXPLICIT_TABLE_EXPRESSION, "<simple table expression>");
        boolean r = simple_table_expression_0(b, l + 1);
        r = r && table_reference(b, l + 1);
        r = r && simple_table_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // ONLY?
    private static boolean simple_table_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression_0")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_ONLY);
        return true;
    }
    
    // MUL?
    private static boolean simple_table_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression_2")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_OP_MUL);
        return true;
    }
    
    // AS? !(reserved keyword | SET) identifier
    public static boolean table_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition")) {
            return false;
        }
        // _LEFT_ makes the alias node wrap the element parsed just before it, so the table
        // reference and its alias end up under one node.
        Marker m = enter_section_(b, l, _LEFT_, PgTypes.PG_TABLE_ALIAS_DEFINITION, "<table alias definition>");
        boolean r = table_alias_definition_0(b, l + 1);
        r = r && table_alias_definition_1(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean table_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_0")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_AS);
        return true;
    }
    
    // !table_alias_definition_1_0
    private static boolean table_alias_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_1")) {
            return false;
        }
        // The _NOT_ section rolls back whatever the inner rule consumed and only inverts its
        // result. Without it, a reserved keyword or SET would be taken as an alias, so "UPDATE t
        // SET ..." would read SET as the alias of t.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !table_alias_definition_1_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // reserved keyword | SET
    private static boolean table_alias_definition_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = reservedKeywordCondition(b, l + 1);
        if (!r) {
            r = consumeToken(b, PgTypes.PG_SET);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // &(FROM | WHERE | GROUP | HAVING) from_clause? where_clause? group_by_clause? having_clause?
    public static boolean table_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_TABLE_EXPRESSION, "<table expression>");
        boolean r = table_expression_0(b, l + 1);
        r = r && table_expression_1(b, l + 1);
        r = r && table_expression_2(b, l + 1);
        r = r && table_expression_3(b, l + 1);
        r = r && table_expression_4(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // &(FROM | WHERE | GROUP | HAVING)
    private static boolean table_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_0")) {
            return false;
        }
        // The _AND_ section is a lookahead: the keyword matched below is rolled back, so
        // from_clause and the later clauses still see it. If none of FROM, WHERE, GROUP or HAVING
        // comes next, the whole table expression fails, and the optional wrapper in
        // simple_query_expression_body skips it.
        Marker m = enter_section_(b, l, _AND_);
        boolean r = table_expression_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    private static boolean table_expression_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, PgTypes.PG_FROM);
        if (!r) {
            r = consumeToken(b, PgTypes.PG_WHERE);
        }
        if (!r) {
            r = consumeToken(b, PgTypes.PG_GROUP);
        }
        if (!r) {
            r = consumeToken(b, PgTypes.PG_HAVING);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // from_clause?
    private static boolean table_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_1")) {
            return false;
        }
        from_clause(b, l + 1);
        return true;
    }
    
    // where_clause?
    private static boolean table_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_2")) {
            return false;
        }
        where_clause(b, l + 1);
        return true;
    }
    
    // group_by_clause?
    private static boolean table_expression_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_3")) {
            return false;
        }
        group_by_clause(b, l + 1);
        return true;
    }
    
    // having_clause?
    private static boolean table_expression_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_4")) {
            return false;
        }
        having_clause(b, l + 1);
        return true;
    }
    
    // order_by_clause? table_op_tail_1 table_op_tail_2
    static boolean table_op_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = table_op_tail_0(b, l + 1);
        r = r && table_op_tail_1(b, l + 1);
        r = r && table_op_tail_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // order_by_clause?
    private static boolean table_op_tail_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_0")) {
            return false;
        }
        order_by_clause(b, l + 1);
        return true;
    }
    
    // table_op_tail_1_0?
    private static boolean table_op_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1")) {
            return false;
        }
        table_op_tail_1_0(b, l + 1);
        return true;
    }
    
    // offset_clause (limit_clause | fetch_clause)? | limit_clause offset_clause? | table_op_tail_1_0_2
    private static boolean table_op_tail_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = table_op_tail_1_0_0(b, l + 1);
        if (!r) {
            r = table_op_tail_1_0_1(b, l + 1);
        }
        if (!r) {
            r = table_op_tail_1_0_2(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // offset_clause (limit_clause | fetch_clause)?
    private static boolean table_op_tail_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = offset_clause(b, l + 1);
        r = r && table_op_tail_1_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (limit_clause | fetch_clause)?
    private static boolean table_op_tail_1_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0_1")) {
            return false;
        }
        table_op_tail_1_0_0_1_0(b, l + 1);
        return true;
    }
    
    // limit_clause | fetch_clause
    private static boolean table_op_tail_1_0_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = limit_clause(b, l + 1);
        if (!r) {
            r = fetch_clause(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // limit_clause offset_clause?
    private static boolean table_op_tail_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_1")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = limit_clause(b, l + 1);
        r = r && table_op_tail_1_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // offset_clause?
    private static boolean table_op_tail_1_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_1_1")) {
            return false;
        }
        offset_clause(b, l + 1);
        return true;
    }
    
}
