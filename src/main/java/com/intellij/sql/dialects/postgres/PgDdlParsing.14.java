package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Hand-written counterpart of the generated PostgreSQL parser for CREATE statements covering cast,
 * collation, constraint trigger, conversion, database, domain, event trigger and extension. Each
 * rule follows the Grammar-Kit pattern: the statement's node is opened with enter_section_, the
 * pin point is fixed, and exit_section_ closes the node.
 */
public class PgDdlParsing {

    // create_cast_statement: 'create', 'cast', '(', type_element, 'as', type_element, ')', cast_body_clause, as_assignment_or_implicit
    public static boolean create_cast_statement(PsiBuilder builder_, int level_) {
        // Every rule and helper starts with this guard so that deeply nested input fails with
        // false instead of overflowing the stack.
        if (!recursion_guard_(builder_, level_, "create_cast_statement")) return false;
        // Rejects a non-CREATE token before any marker is opened, so callers trying other
        // statement kinds pay almost nothing.
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_cast_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CAST_STATEMENT, null);
        // CAST pins right after 'create cast', earlier than the other statements here, which pin
        // only after their name reference.
        result_ = consumeTokens(builder_, 2, PG_CREATE, PG_CAST);
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_LEFT_PAREN));
        // The order `pinned_ && report_error_(x) && result_` is deliberate. Because result_ comes
        // last, x is still parsed after an earlier element failed, so the rest of a broken
        // statement is consumed and reported, not dropped.
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_AS)) && result_;
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_RIGHT_PAREN)) && result_;
        result_ = pinned_ && report_error_(builder_, cast_body_clause(builder_, level_ + 1)) && result_;
        // The last element is not wrapped in report_error_. If it fails, result_ becomes false,
        // but the statement still returns true below because it is pinned.
        result_ = pinned_ && as_assignment_or_implicit(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_cast_statement_marker, result_, pinned_, null);
        // Once pinned, the rule claims the input even when later parts are missing. Callers then
        // do not backtrack into other CREATE alternatives.
        return result_ || pinned_;
    }

    // 'create', 'collation', collation_ref (collation_ctor | 'from' collation_ref)
    public static boolean create_collation_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_collation_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_COLLATION_STATEMENT, null);
        // A pin of 0 means no token in this keyword pair pins. Failing here, or at collation_ref,
        // rolls the whole section back.
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_COLLATION);
        result_ = result_ && PgGeneratedParser.collation_ref(builder_, level_ + 1);
        // The pin comes after the name, so 'create collation' with no valid name is not claimed by
        // this rule.
        pinned_ = result_;
        result_ = result_ && create_collation_statement_3(builder_, level_ + 1);
        exit_section_(builder_, level_, create_collation_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // collation_ctor | 'from' collation_ref
    private static boolean create_collation_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement_3")) return false;
        Marker _alt_marker;
        boolean result_;
        _alt_marker = enter_section_(builder_);
        // collation_ctor is tried first, and 'from' collation_ref only if it fails. The alt marker
        // undoes any partial consumption when both fail.
        result_ = collation_ctor(builder_, level_ + 1);
        if (!result_) result_ = create_collation_statement_3_1(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // 'from' collation_ref
    private static boolean create_collation_statement_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement_3_1")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        result_ = result_ && PgGeneratedParser.collation_ref(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_constraint_trigger_statement: 'create', 'constraint', 'trigger', constraint_trigger_reference, 'after', constraint_trigger_event, ('or' constraint_trigger_event)*, 'on', table_ref, ('from' table_ref)?, constraint_attributes, 'for', 'each', 'row', trigger_when_clause?, 'execute', 'procedure', function
    public static boolean create_constraint_trigger_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_constraint_trigger_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_CONSTRAINT, PG_TRIGGER);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_CONSTRAINT_TRIGGER_REFERENCE);
        // The pin comes after the trigger name. With 'create constraint trigger' but no name, the
        // rule returns false and nothing is consumed.
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_AFTER));
        result_ = pinned_ && report_error_(builder_, constraint_trigger_event(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_ON)) && result_;
        result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_9(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, constraint_attributes(builder_, level_ + 1)) && result_;
        // The 'for each row' and 'execute procedure' sequences use -1 as the pin argument, unlike
        // the 0 used for the leading keywords.
        result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_FOR, PG_EACH, PG_ROW)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_14(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_EXECUTE, PG_PROCEDURE)) && result_;
        result_ = pinned_ && parseDatabaseFunction(builder_, level_ + 1, true) && result_;
        exit_section_(builder_, level_, create_constraint_trigger_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // ('or' constraint_trigger_event)*
    private static boolean create_constraint_trigger_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_6")) return false;
        // The loop position is tracked so that empty_element_parsed_guard_ can stop an iteration
        // that succeeded without advancing. Otherwise that iteration would repeat forever.
        int create_constraint_trigger_statement_6_pos_ = current_position_(builder_);
        while (true) {
            if (!create_constraint_trigger_statement_6_0(builder_, level_ + 1))
                break;
            if (!empty_element_parsed_guard_(builder_, "create_constraint_trigger_statement_6", create_constraint_trigger_statement_6_pos_))
                break;
            // Refresh the position after each successful 'or' event, so the guard compares against
            // the start of the next iteration.
            create_constraint_trigger_statement_6_pos_ = current_position_(builder_);
        }
        return true;
    }

    // 'or', constraint_trigger_event
    private static boolean create_constraint_trigger_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_OR);
        result_ = result_ && constraint_trigger_event(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_constraint_trigger_statement_9_0?
    private static boolean create_constraint_trigger_statement_9(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_9")) return false;
        // The result of the optional 'from' clause is ignored. Its section has already rolled back
        // on failure, so leaving out 'from' is valid.
        create_constraint_trigger_statement_9_0(builder_, level_ + 1);
        return true;
    }

    // 'from', table_ref
    private static boolean create_constraint_trigger_statement_9_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_9_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // trigger_when_clause?
    private static boolean create_constraint_trigger_statement_14(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_14")) return false;
        trigger_when_clause(builder_, level_ + 1);
        return true;
    }

    // create_conversion_statement: 'create', 'default'? 'conversion', conversion_ref, 'for', encoding, 'to', encoding, 'from', function_ref
    public static boolean create_conversion_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_conversion_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_conversion_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CONVERSION_STATEMENT, null);
        // The keyword prefix has no pin. Input such as 'create default' with no 'conversion' makes
        // this rule return false, and another CREATE rule can then try.
        result_ = create_conversion_statement_0(builder_, level_ + 1);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
        // The pin comes after the conversion name, as in the other statements here.
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_FOR));
        result_ = pinned_ && report_error_(builder_, encoding(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_TO)) && result_;
        result_ = pinned_ && report_error_(builder_, encoding(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_FROM)) && result_;
        result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && result_;
        exit_section_(builder_, level_, create_conversion_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'create', 'default'? 'conversion'
    private static boolean create_conversion_statement_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_conversion_statement_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        // The form with 'default' is tried first. If it fails, the plain 'create conversion' form
        // is tried from the same start.
        result_ = parseTokens(builder_, 0, PG_CREATE, PG_DEFAULT, PG_CONVERSION);
        if (!result_) result_ = parseTokens(builder_, 0, PG_CREATE, PG_CONVERSION);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // 'create', 'database', catalog_ref database_with_options_clause?
    public static boolean create_database_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_database_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_database_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_DATABASE_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_DATABASE);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        pinned_ = result_;
        // create_database_statement_3 returns true whenever the recursion guard passes. So a
        // statement that has reached its catalog reference succeeds whether or not the options
        // clause is present.
        result_ = result_ && create_database_statement_3(builder_, level_ + 1);
        exit_section_(builder_, level_, create_database_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // database_with_options_clause?
    private static boolean create_database_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_database_statement_3")) return false;
        database_with_options_clause(builder_, level_ + 1);
        return true;
    }

    // create_domain_statement: 'create', 'domain', domain_ref 'as'?, type_element, domain_constraint*
    public static boolean create_domain_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_domain_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_DOMAIN_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_DOMAIN);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
        pinned_ = result_;
        // The optional 'as' always yields true, so report_error_ never fires for it. Both 'domain
        // d int' and 'domain d as int' parse.
        result_ = result_ && report_error_(builder_, create_domain_statement_3(builder_, level_ + 1));
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        // Zero constraints is accepted. The loop returns true even when domain_constraint fails at
        // once.
        result_ = pinned_ && create_domain_statement_5(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_domain_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'as'?
    private static boolean create_domain_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement_3")) return false;
        consumeToken(builder_, PG_AS);
        return true;
    }

    // domain_constraint*
    private static boolean create_domain_statement_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement_5")) return false;
        int create_domain_statement_5_pos_ = current_position_(builder_);
        while (true) {
            if (!domain_constraint(builder_, level_ + 1))
                break;
            if (!empty_element_parsed_guard_(builder_, "create_domain_statement_5", create_domain_statement_5_pos_)) break;
            create_domain_statement_5_pos_ = current_position_(builder_);
        }
        return true;
    }

    // create_event_trigger_statement: 'create', 'event', 'trigger', trigger_ref, 'on', event_trigger_event, ('when' filter_variable 'in' filter_value list)?, execute_procedure
    public static boolean create_event_trigger_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        // The node type is PG_CREATE_TRIGGER_STATEMENT, not a separate event-trigger type, so the
        // tree shows this as a trigger statement.
        Marker create_event_trigger_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_EVENT, PG_TRIGGER);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_ON));
        result_ = pinned_ && report_error_(builder_, event_trigger_event(builder_, level_ + 1)) && result_;
        // The WHEN filter is optional. A partial match such as 'when x' without 'in' is rolled
        // back inside the _6_0 section.
        result_ = pinned_ && report_error_(builder_, create_event_trigger_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && execute_procedure(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_event_trigger_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // create_event_trigger_statement_6_0?
    private static boolean create_event_trigger_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement_6")) return false;
        create_event_trigger_statement_6_0(builder_, level_ + 1);
        return true;
    }

    // 'when', filter_variable, 'in', list of filter_value
    private static boolean create_event_trigger_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_WHEN);
        result_ = result_ && filter_variable(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, PG_IN);
        // The filter values are parsed as a list through p_list, which calls filter_value_parser_
        // for each item.
        result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, filter_value_parser_);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    /**
     * Shared parser instance for list items. It adds one nesting level before calling
     * filter_value, so the recursion guard still counts depth.
     */
    static final GeneratedParserUtilBase.Parser filter_value_parser_ = (builder_, level_) -> filter_value(builder_, level_ + 1);

    // create_extension_statement: 'create', 'extension', if_not_exists?, extension_ref, create_extension_statement_4, create_extension_statement_5, create_extension_statement_6, create_extension_statement_7
    public static boolean create_extension_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_extension_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_EXTENSION_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_EXTENSION);
        // The optional if_not_exists comes before the extension name, so the name is read after
        // it, and the pin waits until the name is parsed.
        result_ = result_ && create_extension_statement_2(builder_, level_ + 1);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
        pinned_ = result_;
        // A lone 'with' is accepted whether or not any of the schema, version or from clauses
        // follow.
        result_ = result_ && report_error_(builder_, create_extension_statement_4(builder_, level_ + 1));
        result_ = pinned_ && report_error_(builder_, create_extension_statement_5(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, create_extension_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && create_extension_statement_7(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_extension_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // if_not_exists?
    private static boolean create_extension_statement_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_2")) return false;
        if_not_exists(builder_, level_ + 1);
        return true;
    }

    // 'with'?
    private static boolean create_extension_statement_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_4")) return false;
        consumeToken(builder_, PG_WITH);
        return true;
    }

    // create_extension_statement_5_0?
    private static boolean create_extension_statement_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_5")) return false;
        create_extension_statement_5_0(builder_, level_ + 1);
        return true;
    }

    // 'schema', schema_ref
    private static boolean create_extension_statement_5_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_5_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_SCHEMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_extension_statement_6_0?
    private static boolean create_extension_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_6")) return false;
        create_extension_statement_6_0(builder_, level_ + 1);
        return true;
    }

    // 'version', STRING
    private static boolean create_extension_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_VERSION);
        // The version value must be a string literal, not an identifier.
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_extension_statement_7_0?
    private static boolean create_extension_statement_7(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_7")) return false;
        create_extension_statement_7_0(builder_, level_ + 1);
        return true;
    }

    // 'from', identifier
    private static boolean create_extension_statement_7_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_7_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        // Unlike 'version', the 'from' value is taken as an identifier, not as a string literal.
        result_ = result_ && consumeIdentifier(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

}
