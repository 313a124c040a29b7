package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDmlParsing {
	// Shared recovery hook. After a failed section it skips input until a parenthesis or
	// semicolon, so one broken subquery does not swallow the tokens that close it.
	static final Parser paren_semicolon_recover_parser_ = new Parser() {
		@Override
		public boolean parse(PsiBuilder b, int l) { return OraGeneratedParser.paren_semicolon_recover(b, l + 1); }
	};

	// Body of a WITH entry. The recovery hook lets the closing parenthesis in
	// named_query_definition still be matched after a malformed body.
	public static boolean named_query_body(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_body")) return false;
		Marker m = enter_section_(b, l, 1, ORA_QUERY_EXPRESSION, "<named query body>");
		boolean r = query_expression_inner(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	public static boolean named_query_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition")) return false;
		Marker m = enter_section_(b, l, 0, ORA_NAMED_QUERY_DEFINITION, "<named query definition>");
		boolean r, p;
		r = parseIdentifier(b, l + 1);
		r = r && named_query_definition_1(b, l + 1);
		r = r && consumeToken(b, ORA_AS);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && named_query_body(b, l + 1);
		// Pinned once the opening parenthesis and body have parsed. From here the node is always
		// kept, and a missing closing parenthesis is reported rather than undoing the whole
		// definition.
		p = r; // pin = 5
		r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
		// The pattern "p && ... && r" still runs each later part after an earlier one fails, so
		// every missing piece gets its own error. Search and cycle clauses are optional, so these
		// calls add no errors of their own.
		r = p && report_error_(b, named_query_definition_6(b, l + 1)) && r;
		r = p && named_query_definition_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		// Returning true when pinned tells the caller something was consumed, even if r is false.
		return r || p;
	}

	// Optional parts always return true, whether or not anything matched.
	private static boolean named_query_definition_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
		column_alias_list(b, l + 1);
		return true;
	}

	private static boolean named_query_definition_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_6")) return false;
		search_clause(b, l + 1);
		return true;
	}

	private static boolean named_query_definition_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_7")) return false;
		cycle_clause(b, l + 1);
		return true;
	}

	static final Parser named_query_definition_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return named_query_definition(b, l + 1); }
	};
	/* ********************************************************** */
	// named_query_definition (',' named_query_definition)*
	static boolean named_query_definition_list(PsiBuilder b, int l) {
		return OraGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
	}

	/* ********************************************************** */
	// query_expression_inner
	public static boolean no_with_query_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "no_with_query_expression")) return false;
		// Fails fast on the first token without opening a marker. The string names the expectation
		// in the error text.
		if (!nextTokenIs(b, "<no with query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
		boolean r;
		Marker m = enter_section_(b, l, 1, ORA_QUERY_EXPRESSION, "<no with query expression>");
		r = query_expression_inner(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/* ********************************************************** */
	// OFFSET value_expression (ROW | ROWS)
	public static boolean offset_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "offset_clause")) return false;
		if (!nextTokenIs(b, ORA_OFFSET)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_OFFSET_CLAUSE, null);
		r = consumeToken(b, ORA_OFFSET);
		// Pinned at OFFSET. A missing value and a missing ROW/ROWS are both reported, and the
		// OFFSET_CLAUSE node survives.
		p = r; // pin = 1
		r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
		r = p && offset_clause_2(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean offset_clause_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "offset_clause_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_ROW);
		if (!r) r = consumeToken(b, ORA_ROWS);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// '{' OJ from_table '}'
	public static boolean oj_join_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "oj_join_expression")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_JOIN_EXPRESSION, "<oj join expression>");
		// Braces are matched by token text, not by a token type constant.
		r = consumeToken(b, "{");
		r = r && consumeToken(b, ORA_OJ);
		r = r && from_table(b, l + 1);
		// Pinned only after from_table parses. Without "{ OJ table" nothing is committed and the
		// marker rolls back.
		p = r; // pin = 3
		r = r && consumeToken(b, "}");
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// ONLY LeftParenthesis query_table_expression RightParenthesis
	public static boolean only_table_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "only_table_expression")) return false;
		if (!nextTokenIs(b, ORA_ONLY)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_TABLE_REFERENCING_EXPRESSION, null);
		r = consumeToken(b, ORA_ONLY);
		// Pinned at ONLY. Each following part is still tried and reported on its own.
		p = r; // pin = 1
		r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
		r = p && report_error_(b, query_table_expression(b, l + 1)) && r;
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// order_by_phrase order_by_expression_list
	public static boolean order_by_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_clause")) return false;
		if (!nextTokenIs(b, ORA_ORDER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_ORDER_BY_CLAUSE, null);
		r = order_by_phrase(b, l + 1);
		// Pinned at the phrase, so even a lone or incomplete ORDER yields an ORDER_BY_CLAUSE node.
		p = r; // pin = 1
		r = r && order_by_expression_list(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// value_expression asc_desc? nulls_first_last?
	static boolean order_by_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_expression")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraExpressionParsing.value_expression(b, l + 1);
		r = r && order_by_expression_1(b, l + 1);
		r = r && order_by_expression_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// asc_desc?
	private static boolean order_by_expression_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_expression_1")) return false;
		order_by_expression_1_0(b, l + 1);
		return true;
	}

	// asc_desc
	private static boolean order_by_expression_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_expression_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_ASC);
		if (!r) r = consumeToken(b, ORA_DESC);
		exit_section_(b, m, null, r);
		return r;
	}

	// nulls_first_last?
	private static boolean order_by_expression_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_expression_2")) return false;
		order_by_expression_2_0(b, l + 1);
		return true;
	}

	// nulls_first_last
	private static boolean order_by_expression_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_expression_2_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, ORA_NULLS, ORA_FIRST);
		if (!r) r = parseTokens(b, 0, ORA_NULLS, ORA_LAST);
		exit_section_(b, m, null, r);
		return r;
	}

	static final Parser order_by_expression_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return order_by_expression(b, l + 1); }
	};
	// order_by_expression (',' order_by_expression)*
	static boolean order_by_expression_list(PsiBuilder b, int l) {
		return OraGeneratedParser.comma_list(b, l + 1, order_by_expression_parser_);
	}

	/* ********************************************************** */
	// (ORDER Siblings By) | (Order By) | order_by_phrase_incomplete
	static boolean order_by_phrase(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_phrase")) return false;
		if (!nextTokenIs(b, ORA_ORDER)) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Each parseTokens call with pin 0 rolls back on a partial match. A failed SIBLINGS
		// attempt leaves ORDER for the next alternative.
		r = parseTokens(b, 0, ORA_ORDER, ORA_SIBLINGS, ORA_BY);
		if (!r) r = parseTokens(b, 0, ORA_ORDER, ORA_BY);
		// Must stay last: it accepts ORDER with nothing after it, and would shadow both full forms
		// if tried earlier.
		if (!r) r = order_by_phrase_incomplete(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// ORDER alone, reported as incomplete
	static boolean order_by_phrase_incomplete(PsiBuilder b, int l) {
		return OraGeneratedParser.report_incomplete(b, l + 1, order_by_phrase_incomplete_0_0_parser_);
	}

	static final Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return order_by_phrase_incomplete_0_0(b, l + 1); }
	};
	private static boolean order_by_phrase_incomplete_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_phrase_incomplete_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokenFast(b, ORA_ORDER);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// LeftParenthesis parenthesized_query_item RightParenthesis
	public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
		if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
		r = consumeToken(b, ORA_LEFT_PAREN);
		// Pinned at the opening parenthesis. The inner item recovers to a parenthesis or
		// semicolon, so the closing parenthesis can still be consumed here.
		p = r; // pin = 1
		r = r && report_error_(b, parenthesized_query_item(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// query_expression, recovering at a parenthesis or semicolon
	static boolean parenthesized_query_item(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
		boolean r;
		// No element type is given, so this section adds no node of its own. It exists to attach
		// the recovery hook.
		Marker m = enter_section_(b, l, 0);
		r = query_expression(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	/* ********************************************************** */
	// LeftParenthesis parenthesized_table_item RightParenthesis
	public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
		if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_PARENTHESIZED_TABLE_EXPRESSION, null);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r; // pin = 1
		r = r && report_error_(b, parenthesized_table_item(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// query_expression subquery_constraint_definition?
	//                                 | from_table
	static boolean parenthesized_table_item(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
		boolean r;
		Marker m = enter_section_(b, l, 0);
		// The query form is tried before a plain table. Its own section rolls back on failure, so
		// from_table starts from the same position.
		r = parenthesized_table_item_0(b, l + 1);
		if (!r) r = from_table(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	// query_expression subquery_constraint_definition?
	private static boolean parenthesized_table_item_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_table_item_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = query_expression(b, l + 1);
		r = r && parenthesized_table_item_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// subquery_constraint_definition?
	private static boolean parenthesized_table_item_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "parenthesized_table_item_0_1")) return false;
		subquery_constraint_definition(b, l + 1);
		return true;
	}

	/* ********************************************************** */
	// (PARTITION (for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis))) |
	//                                 (SUBPARTITION ...)
	public static boolean partition_extension_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause")) return false;
		if (!nextTokenIs(b, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
		boolean r;
		// Modifier 2 makes this node wrap the element parsed just before it. A partition clause
		// therefore becomes the parent of the preceding table reference.
		Marker m = enter_section_(b, l, 2, ORA_TABLE_REFERENCING_EXPRESSION, "<partition extension clause>");
		r = partition_extension_clause_0(b, l + 1);
		// PARTITION and SUBPARTITION start with different tokens, so at most one branch can match.
		if (!r) r = partition_extension_clause_1(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	// PARTITION (for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis))
	private static boolean partition_extension_clause_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_PARTITION);
		r = r && partition_extension_clause_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis)
	private static boolean partition_extension_clause_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = partition_extension_clause_0_1_0(b, l + 1);
		// FOR and '(' differ, so the order of these two branches does not change the result.
		if (!r) r = partition_extension_clause_0_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// for_value_expression
	private static boolean partition_extension_clause_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_FOR);
		r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// LeftParenthesis sql_partition_reference RightParenthesis
	private static boolean partition_extension_clause_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_LEFT_PAREN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	// SUBPARTITION ...
	private static boolean partition_extension_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "partition_extension_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SUBPARTITION);
		r = r && partition_extension_clause_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// multi_table_insert_dml_instruction+
	private static boolean multi_table_insert_target_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "multi_table_insert_target_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = multi_table_insert_dml_instruction(b, l + 1);
		// One or more instructions. The first match is required, and later ones are read in a
		// loop.
		int c = current_position_(b);
		while (r) {
			if (!multi_table_insert_dml_instruction(b, l + 1)) break;
			// Stops the loop if an instruction succeeded without advancing the position. This
			// prevents endless repetition on an empty match.
			if (!empty_element_parsed_guard_(b, "multi_table_insert_target_0_1_1", c)) break;
			c = current_position_(b);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// FIRST? multi_table_conditional_tail
	private static boolean multi_table_insert_target_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "multi_table_insert_target_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = multi_table_insert_target_1_0(b, l + 1);
		r = r && multi_table_conditional_tail(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// FIRST?
	private static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
		// Optional FIRST. Always succeeds, so the conditional tail is parsed either way.
		consumeToken(b, ORA_FIRST);
		return true;
	}
}
