/*
 * Declares the shared token-type constants for SQL: literals, comments, identifiers, punctuation
 * and operators, plus dialect operators grouped under Oracle, PostgreSQL and MySQL headings. Most
 * punctuation and operator types are fetched from SqlTokenRegistry by their source text, while the
 * rest are built directly from a debug name. Token sets group white space, comments, strings and
 * statement separators so callers can test a token's category with one lookup. The nested leaf
 * type makes string-like tokens build SqlStringTokenElement leaves instead of the default leaf.
 */
package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.SqlLeafTokenType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Extending SqlCommonKeywords and TokenType lets any implementer or static importer reach keyword
 * constants and platform token types through this one name; all fields here are implicitly public
 * static final.
 */
public interface SqlTokens extends SqlCommonKeywords, TokenType {

    /**
     * Alias of the platform white-space type, not a new type, so it matches whatever the platform
     * marks as white space.
     */
    IElementType SQL_WHITE_SPACE = TokenType.WHITE_SPACE;
    SqlTokenType SQL_EXTERNAL_PARAM = new SqlTokenType("SQL_EXTERNAL_PARAM");
    SqlTokenType SQL_EXTERNAL_PARAM_PREFIX = new SqlTokenType("SQL_EXTERNAL_PARAM_PREFIX");
    SqlTokenType SQL_UNCLOSED_TOKEN = new SqlTokenType("SQL_UNCLOSED_TOKEN");
    SqlTokenType SQL_LINE_COMMENT = new SqlTokenType("SQL_LINE_COMMENT");
    SqlTokenType SQL_BLOCK_COMMENT = new SqlTokenType("SQL_BLOCK_COMMENT");
    /**
     * These three use SqlElementType rather than SqlTokenType and are declared as plain
     * IElementType; none of them is in COMMENT_TOKENS.
     */
    IElementType MULTI_LINE_COMMENT_START = new SqlElementType("MULTI_LINE_COMMENT_START");
    IElementType MULTI_LINE_COMMENT_END = new SqlElementType("MULTI_LINE_COMMENT_END");
    IElementType MULTI_LINE_COMMENT_BODY = new SqlElementType("MULTI_LINE_COMMENT_BODY");

    SqlTokenType SQL_DOCUMENTATION = new SqlTokenType("SQL_DOCUMENTATION");
    /**
     * Built with the nested string leaf type, so leaves of this type become SqlStringTokenElement
     * nodes.
     */
    SqlTokenType SQL_STRING_TOKEN = new SqlStringLeafTokenType("SQL_STRING_TOKEN");
    SqlTokenType SQL_CUSTOM_LQUOTE = new SqlTokenType("SQL_CUSTOM_LQUOTE");
    SqlTokenType SQL_CUSTOM_RQUOTE = new SqlTokenType("SQL_CUSTOM_RQUOTE");
    SqlTokenType SQL_CUSTOM_QUOTED_STRING_TOKEN = new SqlStringLeafTokenType("SQL_CUSTOM_QUOTED_STRING_TOKEN");
    SqlTokenType SQL_CUSTOM_PARAM_LQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_LQUOTE");
    SqlTokenType SQL_CUSTOM_PARAM_RQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_RQUOTE");
    SqlTokenType SQL_INTEGER_TOKEN = new SqlTokenType("SQL_INTEGER_TOKEN");
    SqlTokenType SQL_FLOAT_TOKEN = new SqlTokenType("SQL_FLOAT_TOKEN");
    /**
     * The string argument is only the debug name and need not match the field name.
     */
    SqlTokenType SQL_IDENT = new SqlTokenType("SQL_IDENTIFICATOR");
    /**
     * Shares the string leaf class with string literals, yet it is not part of STRING_TOKENS.
     */
    SqlTokenType SQL_IDENT_DELIMITED = new SqlStringLeafTokenType("SQL_DELIMITED_IDENTIFICATOR");

    /**
     * One of two registry calls passing SqlTokenType.Synthetic.FACTORY as a second argument, the
     * other being MYSQL_DELIMITER_TOKEN; every other registry call uses the one-argument form.
     */
    SqlTokenType SQL_DOT_INTS = SqlTokenRegistry.getType("int.int(.int)*", SqlTokenType.Synthetic.FACTORY);
    SqlTokenType SQL_ASTERISK = SqlTokenRegistry.getType("*");
    SqlTokenType SQL_PERIOD = SqlTokenRegistry.getType(".");
    SqlTokenType SQL_COLON = SqlTokenRegistry.getType(":");
    SqlTokenType SQL_AT_SIGN = SqlTokenRegistry.getType("@");
    SqlTokenType SQL_PERCENT_SIGN = SqlTokenRegistry.getType("%");
    SqlTokenType SQL_COMMA = SqlTokenRegistry.getType(",");
    SqlTokenType SQL_LEFT_PAREN = SqlTokenRegistry.getType("(");
    SqlTokenType SQL_RIGHT_PAREN = SqlTokenRegistry.getType(")");
    SqlTokenType SQL_LEFT_BRACKET = SqlTokenRegistry.getType("[");
    SqlTokenType SQL_RIGHT_BRACKET = SqlTokenRegistry.getType("]");
    SqlTokenType SQL_LEFT_BRACE = SqlTokenRegistry.getType("{");
    SqlTokenType SQL_RIGHT_BRACE = SqlTokenRegistry.getType("}");
    SqlTokenType SQL_DOLLAR = SqlTokenRegistry.getType("$");
    SqlTokenType SQL_SEMICOLON = SqlTokenRegistry.getType(";");
    SqlTokenType SQL_UNDERSCORE = SqlTokenRegistry.getType("_");
    SqlTokenType SQL_QUESTION_MARK = SqlTokenRegistry.getType("?");
    SqlTokenType SQL_DOUBLE_COLON = SqlTokenRegistry.getType("::");
    SqlTokenType SQL_OP_GT = SqlTokenRegistry.getType(">");
    SqlTokenType SQL_OP_LT = SqlTokenRegistry.getType("<");
    SqlTokenType SQL_OP_NEQ = SqlTokenRegistry.getType("<>");
    SqlTokenType SQL_OP_LE = SqlTokenRegistry.getType("<=");
    SqlTokenType SQL_OP_GE = SqlTokenRegistry.getType(">=");
    SqlTokenType SQL_OP_PLUS = SqlTokenRegistry.getType("+");
    SqlTokenType SQL_OP_MINUS = SqlTokenRegistry.getType("-");
    SqlTokenType SQL_OP_DIV = SqlTokenRegistry.getType("/");
    /**
     * Requested with the same text as SQL_ASTERISK; whether both fields hold one object depends on
     * SqlTokenRegistry, so check before treating them as distinct in comparisons.
     */
    SqlTokenType SQL_OP_MUL = SqlTokenRegistry.getType("*");
    SqlTokenType SQL_OP_EQ = SqlTokenRegistry.getType("=");

    SqlTokenType SQL_OP_CONCAT = SqlTokenRegistry.getType("||");
    SqlTokenType SQL_OP_LOGICAL_AND = SqlTokenRegistry.getType("&&");
    SqlTokenType SQL_OP_BITWISE_AND = SqlTokenRegistry.getType("&");
    SqlTokenType SQL_OP_INVERT = SqlTokenRegistry.getType("~");
    SqlTokenType SQL_OP_BITWISE_OR = SqlTokenRegistry.getType("|");
    /**
     * Uses the same text as SQL_OP_CONCAT; several later fields likewise reuse earlier texts such
     * as "~", "^", "!", "@", "%" and "&&".
     */
    SqlTokenType SQL_OP_LOGICAL_OR = SqlTokenRegistry.getType("||");
    SqlTokenType SQL_OP_BITWISE_XOR = SqlTokenRegistry.getType("^");
    SqlTokenType SQL_OP_NULLSAFE_EQ = SqlTokenRegistry.getType("<=>");
    SqlTokenType SQL_OP_LEFT_SHIFT = SqlTokenRegistry.getType("<<");
    SqlTokenType SQL_OP_RIGHT_SHIFT = SqlTokenRegistry.getType(">>");
    SqlTokenType SQL_OP_MODULO = SqlTokenRegistry.getType("%");

    SqlTokenType SQL_OP_NEQ2 = SqlTokenRegistry.getType("!=");
    SqlTokenType SQL_OP_NEQ3 = SqlTokenRegistry.getType("^=");

    SqlTokenType SQL_OP_NOT2 = SqlTokenRegistry.getType("!");
    SqlTokenType SQL_OP_ASSIGN = SqlTokenRegistry.getType(":=");

    SqlTokenType SQL_OP_EQEQ = SqlTokenRegistry.getType("==");

    // Ora
    SqlTokenType ORA_OP_JOIN = SqlTokenRegistry.getType("(+)");
    SqlTokenType ORA_POWER = SqlTokenRegistry.getType("**");
    SqlTokenType ORA_OP_NAMED_PARAM_BINDING = SqlTokenRegistry.getType("=>");

    /**
     * Texts containing an inner space, distinct from "<>", "!=" and "^=" above.
     */
    SqlTokenType SQL_OP_NEQ_WS = SqlTokenRegistry.getType("< >");
    SqlTokenType SQL_OP_NEQ2_WS = SqlTokenRegistry.getType("! =");
    SqlTokenType SQL_OP_NEQ3_WS = SqlTokenRegistry.getType("^ =");

    // PG
    SqlTokenType PG_OP_TYPE_CAST = SQL_DOUBLE_COLON;
    SqlTokenType PG_OP_REGEXP_LIKE = SqlTokenRegistry.getType("~");
    SqlTokenType PG_OP_REGEXP_ILIKE = SqlTokenRegistry.getType("~*");

    SqlTokenType PG_OP_BITWISE_XOR = SqlTokenRegistry.getType("#");

    SqlTokenType SQL_OP_RANGE = SqlTokenRegistry.getType("..");

    SqlTokenType PG_OP_CONTAINS = SqlTokenRegistry.getType("@>");
    SqlTokenType PG_OP_CONTAINED = SqlTokenRegistry.getType("<@");
    SqlTokenType PG_OP_OVERLAP = SqlTokenRegistry.getType("&&");

    SqlTokenType PG_OP_EXP = SqlTokenRegistry.getType("^");
    SqlTokenType PG_OP_SQRT = SqlTokenRegistry.getType("|/");
    SqlTokenType PG_OP_CBRT = SqlTokenRegistry.getType("||/");
    SqlTokenType PG_OP_FACTORIAL = SqlTokenRegistry.getType("!");
    SqlTokenType PG_OP_FACTORIAL2 = SqlTokenRegistry.getType("!!");
    SqlTokenType PG_OP_ABS = SqlTokenRegistry.getType("@");
    SqlTokenType PG_OP_BITWISE_NOT = SqlTokenRegistry.getType("~");

    /**
     * The text is a placeholder-style key rather than a literal operator spelling.
     */
    SqlTokenType PG_OP_CUSTOM = SqlTokenRegistry.getType("<operator>");

    /**
     * The Java escape yields a single backslash character as the key.
     */
    SqlTokenType PG_PSQL_BACKSLASH = SqlTokenRegistry.getType("\\");


    SqlTokenType SQL_OP_NOT_LT = SqlTokenRegistry.getType("!<");
    SqlTokenType SQL_OP_NOT_GT = SqlTokenRegistry.getType("!>");
    SqlTokenType SQL_OP_BITWISE_NOT = SqlTokenRegistry.getType("~");
    SqlTokenType SQL_OP_PLUS_EQ = SqlTokenRegistry.getType("+=");
    SqlTokenType SQL_OP_MINUS_EQ = SqlTokenRegistry.getType("-=");
    SqlTokenType SQL_OP_MUL_EQ = SqlTokenRegistry.getType("*=");
    SqlTokenType SQL_OP_DIV_EQ = SqlTokenRegistry.getType("/=");
    SqlTokenType SQL_OP_MODULO_EQ = SqlTokenRegistry.getType("%=");
    SqlTokenType SQL_OP_BITWISE_AND_EQ = SqlTokenRegistry.getType("&=");
    SqlTokenType SQL_OP_BITWISE_OR_EQ = SqlTokenRegistry.getType("|=");
    /**
     * Field alias of SQL_OP_NEQ3, so a token of text "^=" matches both this name and SQL_OP_NEQ3.
     */
    SqlTokenType SQL_OP_BITWISE_XOR_EQ = SQL_OP_NEQ3;

    /**
     * Created directly as Synthetic with a debug name, not through the registry.
     */
    SqlTokenType ORAP_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_DELIMITER");
    SqlTokenType ORAP_SLASH_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_SLASH_DELIMITER");

    // MySQL
    SqlTokenType MYSQL_DELIMITER_TOKEN = SqlTokenRegistry.getType("//", SqlTokenType.Synthetic.FACTORY);
    /**
     * Registry key includes a descriptive suffix after the hash character.
     */
    SqlTokenType MYSQL_LINE_COMMENT = SqlTokenRegistry.getType("# MYSQL_LINE_COMMENT");
    SqlTokenType MYSQL_PRAGMA_BEGIN = new SqlTokenType.Synthetic("MYSQL_PRAGMA_BEGIN");
    SqlTokenType MYSQL_PRAGMA_END = new SqlTokenType.Synthetic("MYSQL_PRAGMA_END");

    TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE);
    TokenSet COMMENT_TOKENS = TokenSet.create(
            SQL_LINE_COMMENT,
            SQL_BLOCK_COMMENT,
            MYSQL_LINE_COMMENT,
            MYSQL_PRAGMA_BEGIN,
            MYSQL_PRAGMA_END
    );
    /**
     * Includes the custom left and right quote delimiters alongside the string bodies, but not the
     * custom parameter quotes or SQL_IDENT_DELIMITED.
     */
    TokenSet STRING_TOKENS = TokenSet.create(SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN, SQL_CUSTOM_LQUOTE, SQL_CUSTOM_RQUOTE);


    /**
     * Only the semicolon is listed; the Oracle and MySQL delimiter tokens are not included.
     */
    TokenSet STATEMENT_SEPARATORS = TokenSet.create(SQL_SEMICOLON);


    /**
     * Nested in an interface, so it is implicitly static; it can be constructed without any
     * enclosing instance.
     */
    public static class SqlStringLeafTokenType extends SqlLeafTokenType {
        public SqlStringLeafTokenType(String debugName) {
            super(debugName);
        }

        @NotNull
        @Override
        public ASTNode createLeafNode(CharSequence leafText) {
            // Passes this type and the raw leaf text, so each leaf of a string-like type becomes a
            // SqlStringTokenElement rather than a generic leaf.
            return new SqlStringTokenElement(this, leafText);
        }
    }
}
