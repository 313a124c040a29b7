package com.intellij.sql.dialects.postgres;

public class PgPlParsing {
}
