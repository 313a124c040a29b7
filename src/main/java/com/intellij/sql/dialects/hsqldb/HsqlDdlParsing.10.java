package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;

/**
 * Hand-written recursive-descent rules for HSQLDB DDL fragments: each rule takes the builder and a
 * nesting level, returns whether it matched, and passes l + 1 to sub-rules so recursion_guard_ can
 * stop runaway depth.
 */
public class HsqlDdlParsing {
	/**
	 * A type is a general type optionally followed by an array suffix; once the general type
	 * matches (p is true) the rule reports success even if the suffix step fails.
	 */
	static boolean type_element(PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "type_element")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, null, "<type>");
		boolean r, p;
		r = type_element_general(b, l + 1);
		p = r;
		r = r && type_element_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// optional array suffix
	private static boolean type_element_1(PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "type_element_1")) {
			return false;
		}
		array_type_element(b, l + 1);
		return true;
	}

	/**
	 * Alternatives are tried in order and the first match wins, so a keyword must be claimed by an
	 * earlier branch only if no later branch needs it; OTHER is consumed in type_element_general_1
	 * before the standalone HSQL_OTHER check below is reached.
	 */
	public static boolean type_element_general(PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "type_element_general")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<type>");
		boolean r;

		r = type_element_general_0(b, l + 1);
		if(!r){
			r = type_element_general_1(b, l + 1);
		}
		if(!r){
			r = type_element_general_2(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_REAL);
		}

		if(!r){
			r = type_element_general_4(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_BOOLEAN);
		}
		if(!r){
			r = type_element_general_6(b, l + 1);
		}
		if(!r){
			r = type_element_general_7(b, l + 1);
		}
		if(!r){
			r = type_element_general_8(b, l + 1);
		}
		if(!r){
			r = type_element_general_9(b, l + 1);
		}
		if(!r){
			r = type_element_general_10(b, l + 1);
		}
		if(!r){
			r = type_element_general_11(b, l + 1);
		}
		if(!r){
			r = type_element_general_12(b, l + 1);
		}
		if(!r){
			r = type_element_general_13(b, l + 1);
		}
		if(!r){
			r = type_element_general_14(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_OTHER);
		}
		if(!r){
			r = consumeToken(b, HSQL_DATE);
		}
		if(!r){
			r = type_element_general_17(b, l + 1);
		}
		if(!r){
			r = type_element_general_18(b, l + 1);
		}
		// No pinning here: if no alternative matched, the section is rolled back and the caller
		// sees false.
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * Accepts a single DELETE or PRESERVE keyword; nothing after it is consumed here.
	 */
	private static boolean table_option_clause_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "table_option_clause_2")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_DELETE);
		if(!r){
			r = consumeToken(b, HSQL_PRESERVE);
		}

		exit_section_(b, m, null, r);
		return r;
	}



	/**
	 * Once NUMERIC, DECIMAL or DEC is consumed the rule is pinned, so a bad precision list reports
	 * an error instead of letting type_element_general try other types.
	 */
	private static boolean type_element_general_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_0")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		r = type_element_general_0_0(b, l + 1);
		p = r;
		r = r && scale_and_precision(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean type_element_general_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_0_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_NUMERIC);
		if(!r){
			r = consumeToken(b, HSQL_DECIMAL);
		}
		if(!r){
			r = consumeToken(b, HSQL_DEC);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean type_element_general_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_TINYINT);
		if(!r){
			r = consumeToken(b, HSQL_SMALLINT);
		}

		if(!r){
			r = consumeToken(b, HSQL_INTEGER);
		}
		if(!r){
			r = consumeToken(b, HSQL_INT);
		}

		if(!r){
			r = consumeToken(b, HSQL_BIGINT);
		}
		if(!r){
			r = consumeToken(b, HSQL_OTHER);
		}

		if(!r){
			r = consumeToken(b, HSQL_OBJECT);
		}
		if(!r){
			r = type_element_general_1_7(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean type_element_general_1_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1_7")) {
			return false;
		}
		boolean r;
		// The literal 8 is a section modifier passed to enter_section_, not a token count.
		Marker m = enter_section_(b, l, 8);
		r = type_element_general_1_7_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean type_element_general_1_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1_7_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_IDENTITY);
		if(!r){
			r = consumeToken(b, HSQL_GENERATED);
		}
		exit_section_(b, m, null, r);

		return r;
	}

	/**
	 * FLOAT pins the rule the same way as NUMERIC, so a malformed precision after FLOAT is
	 * reported here.
	 */
	private static boolean type_element_general_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_2")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		r = consumeToken(b, HSQL_FLOAT);
		p = r;
		r = r && scale_and_precision(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * DOUBLE may be followed by an optional PRECISION keyword; DOUBLE alone still matches.
	 */
	private static boolean type_element_general_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_4")) {
			return false;
		}
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, HSQL_DOUBLE);
		p = r;
		r = r && type_element_general_4_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Always true: PRECISION is optional.
	 */
	private static boolean type_element_general_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_4_1")) {
			return false;
		}
		consumeToken(b, HSQL_PRECISION);
		return true;
	}
	private static boolean type_element_general_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_6")) {
			return false;
		}
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = type_element_general_6_0(b, l + 1);
		p = r;
		r = r && type_element_general_6_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean type_element_general_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_6_0")) {
			return false;
		}
		boolean r;

		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_CHARACTER);
		if(!r){
			r = consumeToken(b, HSQL_CHAR);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Only YEAR, MONTH, DAY, HOUR and MINUTE are accepted; any other token fails and the section
	 * is rolled back.
	 */
	static boolean time_field(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "time_field")){
			return false;
		}
		Marker m = enter_section_(b);
		boolean r;

		r = consumeToken(b, HSQL_YEAR);
		if(!r)
			r = consumeToken(b, HSQL_MONTH);
		if(!r)
			r = consumeToken(b, HSQL_DAY);
		if(!r)
			r = consumeToken(b, HSQL_HOUR);
		if(!r)
			r = consumeToken(b, HSQL_MINUTE);

		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean trigger_before_clause(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_before_clause")){
			return false;
		}
		// Cheap look-ahead so the rule exits without opening a marker when BEFORE is absent.
		if(!nextTokenIs(b, HSQL_BEFORE)){
			return false;
		}

		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_BEFORE_CLAUSE, null);

		boolean r, p;
		// After BEFORE the rule is pinned, so a missing trigger reference is reported as an error
		// inside this clause rather than failing it.
		r = consumeToken(b, HSQL_BEFORE);
		p = r;

		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * The QUEUE/NOWAIT/CALL form is tried first; only if it fails is a procedural statement
	 * parsed.
	 */
	static boolean trigger_body_statement(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_body_statement")){
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_body_statement_0(b, l + 1);

		if(!r) {
			r = HsqlPlParsing.pl_statement(b, l + 1);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Expects, in order: optional QUEUE n, optional NOWAIT, CALL, then a string; any failure rolls
	 * the whole form back.
	 */
	private static boolean trigger_body_statement_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_body_statement_0_0(b, l + 1);

		r = r && trigger_body_statement_0_1(b, l + 1);
		r = r && consumeToken(b, HSQL_CALL);
		r = r && parseString(b, l + 1);

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Always true, so a missing QUEUE clause is allowed.
	 */
	private static boolean trigger_body_statement_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_0")) {
			return false;
		}
		trigger_body_statement_0_0_0(b, l + 1);

		return true;
	}

	/**
	 * QUEUE must be followed by a number; QUEUE alone fails and is rolled back, which still leaves
	 * trigger_body_statement_0_0 true.
	 */
	private static boolean trigger_body_statement_0_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_0_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_QUEUE);
		r = r && parseNumber(b, l + 1);

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Always true: NOWAIT is optional.
	 */
	private static boolean trigger_body_statement_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_1")) {
			return false;
		}
		consumeToken(b, HSQL_NOWAIT);

		return true;
	}

	static boolean trigger_on_clause(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_on_clause")){
			return false;
		}
		if(!nextTokenIs(b, HSQL_ON)){
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);

		boolean r, p;
		// ON pins the clause, so a missing table reference is reported rather than rolled back.
		r = consumeToken(b, HSQL_ON);
		p = r;

		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean trigger_referencing_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_referencing_clause")) {
			return false;
		}
		if (!nextTokenIs(b, HSQL_REFERENCING)) {
			return false;
		}

		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_REFERENCING_CLAUSE, null);
		boolean r, p;
		r = consumeToken(b, HSQL_REFERENCING);
		p = r;
		r = r && trigger_referencing_clause_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * One or more variable definitions. The loop stops on the first non-match, and
	 * empty_element_parsed_guard_ stops it if an iteration consumed nothing, so it cannot spin at
	 * the same position c.
	 */
	private static boolean trigger_referencing_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_referencing_clause_1")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_variable_definition(b, l + 1);

		int c = current_position_(b);
		while (r && trigger_variable_definition(b, l + 1)
				&& empty_element_parsed_guard_(b, "trigger_referencing_clause_1", c)) {
			c = current_position_(b);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean trigger_variable_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition")) {
			return false;
		}
		// Look-ahead lets the rule fail quickly unless the next token is NEW or OLD.
		if (!nextTokenIs(b, "<trigger variable definition>",
				HSQL_NEW, HSQL_OLD)) {
			return false;
		}
		// Sequence is OLD|NEW, optional ROW/TABLE-style keyword, optional AS, then an identifier;
		// e.g. OLD TABLE AS t or NEW n.
		Marker m = enter_section_(b, l, 1, HSQL_VARIABLE_DEFINITION,
				"<trigger variable definition>");
		boolean r;
		r = trigger_variable_definition_0(b, l + 1);
		r = r && trigger_variable_definition_1(b, l + 1);
		r = r && trigger_variable_definition_2(b, l + 1);
		r = r && parseIdentifier(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean trigger_variable_definition_0(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_OLD);
		if(!r){
			r = consumeToken(b, HSQL_NEW);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean trigger_variable_definition_1(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_1")) {
			return false;
		}
		// Result ignored: the RAW/TABLE keyword is optional.
		trigger_variable_definition_1_0(b, l + 1);
		return true;
	}

	private static boolean trigger_variable_definition_1_0(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_1_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_RAW);
		if(!r){
			r = consumeToken(b, HSQL_TABLE);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean trigger_variable_definition_2(PsiBuilder b,
														int l){
		if(!recursion_guard_(b, l, "trigger_variable_definition_2")){
			return false;
		}
		// Always true: AS is optional.
		consumeToken(b, HSQL_AS);
		return true;
	}

	public static boolean triggered_when_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "triggered_when_clause")) {
			return false;
		}
		if (!nextTokenIs(b, HSQL_WHEN)) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGERED_WHEN_CLAUSE, null);
		boolean r, p;
		// After WHEN the clause is pinned; the following steps run on p rather than r so a missing
		// parenthesis is reported and parsing still continues into the expression and the closing
		// parenthesis.
		r = consumeToken(b, HSQL_WHEN);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
		// Ordering p && ... && r means the expression is parsed even when the left parenthesis was
		// missing, while r stays false.
		r = p && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && r;
		r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

}
