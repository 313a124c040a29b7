package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;

public class HsqlDdlParsing
{
	/* ********************************************************** */
	// MINVALUE <numeric literal>
	private static boolean common_sequence_generator_option_3_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "common_sequence_generator_option_3_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_MINVALUE);
		r = r && parseNumber(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CYCLE | NO CYCLE
	private static boolean common_sequence_generator_option_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "common_sequence_generator_option_4")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_CYCLE);
		// CYCLE is tried first. If it fails, NO CYCLE is tried as a pair, and NO alone fails and
		// rolls back.
		if(!r) r = parseTokens(b, 0, HSQL_NO, HSQL_CYCLE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// [constraint_check_time [NOT] DEFERRABLE [constraint_check_time]]
	static boolean constraint_characteristic_clause(PsiBuilder b, int l)
	{
		// Optional as a whole. A missing INITIALLY leaves the input untouched and still succeeds.
		if(!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
		constraint_characteristic_clause_0(b, l + 1);
		return true;
	}
	private static boolean constraint_characteristic_clause_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = constraint_check_time(b, l + 1);
		// The rule needs an INITIALLY clause before [NOT] DEFERRABLE. "NOT DEFERRABLE" with no
		// leading check time matches nothing here and is left for the caller.
		r = r && constraint_characteristic_clause_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = constraint_characteristic_clause_0_1_0(b, l + 1);
		r = r && consumeToken(b, HSQL_DEFERRABLE);
		// The trailing check time is optional, so it always succeeds. INITIALLY DEFERRED
		// DEFERRABLE INITIALLY IMMEDIATE is therefore accepted as a whole.
		r = r && constraint_characteristic_clause_0_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
		consumeToken(b, HSQL_NOT);
		return true;
	}
	private static boolean constraint_characteristic_clause_0_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_2")) return false;
		constraint_check_time(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// INITIALLY (DEFERRED | IMMEDIATE)
	static boolean constraint_check_time(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_check_time")) return false;
		// The cheap lookahead avoids opening a marker when the clause cannot start here.
		if(!nextTokenIs(b, HSQL_INITIALLY)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_INITIALLY);
		r = r && constraint_check_time_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	private static boolean constraint_check_time_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_check_time_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_DEFERRED);
		if(!r) r = consumeToken(b, HSQL_IMMEDIATE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// [CONSTRAINT constraint_name_condition constraint_reference]
	static boolean constraint_name(PsiBuilder b, int l)
	{
		// The whole clause is optional, so this always returns true unless the recursion guard
		// trips.
		if(!recursion_guard_(b, l, "constraint_name")) return false;
		constraint_name_0(b, l + 1);
		return true;
	}
	private static boolean constraint_name_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_name_0")) return false;
		// The pinned section allows error recovery after the CONSTRAINT keyword. Without it, a
		// failed reference would discard the consumed keyword.
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		r = consumeToken(b, HSQL_CONSTRAINT);
		p = r;
		r = r && constraint_name_condition(b, l + 1);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		// Returning r || p makes the optional group succeed once CONSTRAINT is consumed, even if
		// the name or reference fails. The error stays inside this section and does not unwind the
		// caller.
		return r || p;
	}
	/* ********************************************************** */
	// !(constraint_name_condition_0)
	static boolean constraint_name_condition(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_name_condition")) return false;
		// The modifier value 16 is passed unchanged to the section helper for this predicate
		// section. The inner alternative is rolled back, so the builder position is the same after
		// the call.
		Marker m = enter_section_(b, l, 16);
		boolean r;
		// This is a negative lookahead and never consumes input. It succeeds only when the next
		// token cannot start CHECK, FOREIGN, NOT, NULL, PRIMARY or UNIQUE, so a bare CONSTRAINT
		// followed by a constraint keyword is not taken as a name.
		r = !constraint_name_condition_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}
	private static boolean constraint_name_condition_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokenFast(b, HSQL_CHECK);
		if(!r) r = consumeTokenFast(b, HSQL_FOREIGN);
		if(!r) r = consumeTokenFast(b, HSQL_NOT);
		if(!r) r = consumeTokenFast(b, HSQL_NULL);
		if(!r) r = consumeTokenFast(b, HSQL_PRIMARY);
		if(!r) r = consumeTokenFast(b, HSQL_UNIQUE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE ALIAS function_reference FOR string
	public static boolean create_alias_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_alias_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_ALIAS_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_ALIAS);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_FOR));
		// Once the alias reference has parsed, p marks the statement as committed. A missing FOR
		// is reported but parsing goes on, so a missing string still leaves a CREATE ALIAS node
		// covering the partial text.
		r = p && parseString(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	/* ********************************************************** */
	// CREATE ASSERTION assertion_reference check_clause constraint_characteristic_clause?
	public static boolean create_assertion_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_assertion_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_ASSERTION_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_ASSERTION);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ASSERTION_REFERENCE);
		p = r;
		r = r && report_error_(b, check_clause(b, l + 1));
		// The characteristic clause always succeeds. The statement then succeeds exactly when the
		// check clause did, while the pin (p) still keeps the node after an error.
		r = p && create_assertion_statement_4(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// constraint_characteristic_clause?
	private static boolean create_assertion_statement_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_assertion_statement_4")) return false;
		constraint_characteristic_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE CAST '(' type AS type ')' WITH specific_ref_clause [ AS ASSIGNMENT]
	public static boolean create_cast_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_cast_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		// This rule has no pin, unlike the sibling statements. Any mismatch drops the whole CAST
		// attempt so that another CREATE alternative can be tried from the same position.
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_CAST);
		r = r && consumeToken(b, HSQL_LEFT_PAREN);
		r = r && type_element(b, l + 1);
		r = r && consumeToken(b, HSQL_AS);
		r = r && type_element(b, l + 1);
		r = r && consumeToken(b, HSQL_RIGHT_PAREN);
		r = r && consumeToken(b, HSQL_WITH);
		r = r && specific_ref_clause(b, l + 1);
		r = r && create_cast_statement_9(b, l + 1);
		// The element type is given only on exit, so a CREATE CAST node exists only when every
		// step matched, including the specific reference clause.
		exit_section_(b, m, HSQL_CREATE_CAST_STATEMENT, r);
		return r;
	}
	// [ AS ASSIGNMENT]
	private static boolean create_cast_statement_9(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_cast_statement_9")) return false;
		create_cast_statement_9_0(b, l + 1);
		return true;
	}
	private static boolean create_cast_statement_9_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_cast_statement_9_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// AS and ASSIGNMENT must appear together. AS alone fails and rolls back without affecting
		// the cast.
		r = consumeTokens(b, 0, HSQL_AS, HSQL_ASSIGNMENT);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE CHARACTER SET charset_reference [ AS ] GET character_set_specification collate_clause?
	public static boolean create_charset_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_charset_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_CHARSET_STATEMENT, null);
		boolean r, p;
		// All three tokens must match before the charset reference is attempted. A plain CREATE
		// CHARACTER fails without committing.
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_CHARACTER, HSQL_SET);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
		p = r;
		// The optional AS always succeeds. GET, the character set and the collation are still
		// tried after an error, so each missing part can be reported in place.
		r = r && report_error_(b, create_charset_statement_4(b, l + 1));
		r = p && report_error_(b, consumeToken(b, HSQL_GET)) && r;
		r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
		r = p && create_charset_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [ AS ]
	private static boolean create_charset_statement_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_charset_statement_4")) return false;
		consumeToken(b, HSQL_AS);
		return true;
	}
	// collate_clause?
	private static boolean create_charset_statement_7(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_charset_statement_7")) return false;
		collate_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE COLLATION collation_reference FOR character_set_specification FROM collation_reference [NO PAD | PAD SPACE]
	public static boolean create_collation_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_collation_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_COLLATION_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_COLLATION);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
		p = r;
		// The pin is placed after the first collation reference. From FOR onward each missing
		// piece is reported while the statement node is kept.
		r = r && report_error_(b, consumeToken(b, HSQL_FOR));
		r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
		r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
		r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE)) && r;
		r = p && create_collation_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [NO PAD | PAD SPACE]
	private static boolean create_collation_statement_7(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_collation_statement_7")) return false;
		create_collation_statement_7_0(b, l + 1);
		return true;
	}
	private static boolean create_collation_statement_7_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// NO PAD is tried first, then PAD SPACE. A bare PAD fails the first pair, succeeds on PAD,
		// then fails on SPACE. The failure is then rolled back and swallowed because the group is
		// optional.
		r = parseTokens(b, 0, HSQL_NO, HSQL_PAD);
		if(!r) r = parseTokens(b, 0, HSQL_PAD, HSQL_SPACE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE DOMAIN domain_reference [ AS ] type default_clause? domain_constraint_definition
	public static boolean create_domain_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_domain_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_DOMAIN_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_DOMAIN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
		p = r;
		// AS and the default clause are optional and always succeed. Only the type and
		// domain_constraint_definition can cause errors once p is set.
		r = r && report_error_(b, create_domain_statement_3(b, l + 1));
		r = p && report_error_(b, type_element(b, l + 1)) && r;
		r = p && report_error_(b, create_domain_statement_5(b, l + 1)) && r;
		r = p && domain_constraint_definition(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [ AS ]
	private static boolean create_domain_statement_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_domain_statement_3")) return false;
		consumeToken(b, HSQL_AS);
		return true;
	}
	// default_clause?
	private static boolean create_domain_statement_5(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_domain_statement_5")) return false;
		default_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE [UNIQUE] INDEX index_reference ON table_index_column_list
	public static boolean create_index_statement(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_index_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, 0, HSQL_CREATE_INDEX_STATEMENT, null);
		boolean r, p;
		r = consumeToken(b, HSQL_CREATE);
		// UNIQUE is optional and comes between CREATE and INDEX. The pin comes only after the
		// index reference, so CREATE UNIQUE without INDEX still fails cleanly for other CREATE
		// rules.
		r = r && create_index_statement_1(b, l + 1);
		r = r && consumeToken(b, HSQL_INDEX);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_ON));
		// The column list comes from the main generated parser. Because of the pin, a missing ON
		// or list still yields an index statement node.
		r = p && HsqlGeneratedParser.table_index_column_list(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [UNIQUE]
	private static boolean create_index_statement_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_index_statement_1")) return false;
		consumeToken(b, HSQL_UNIQUE);
		return true;
	}
}
