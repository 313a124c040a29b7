package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class PgGeneratedParserUtil extends SqlGeneratedParserUtil {
}
