-- Stand-in SQL Server (see standin.StandInDriver): the catalog views of a database that
-- MsIntroQueries.sql reads ([database].sys.objects, ...) and the functions it calls, as views and
-- functions over PostgreSQL's catalog in the schema sys. PostgreSQL schemas are the schemas; tables,
-- views, functions (FN, or TF when they return a set) and procedures (P) are objects with their oids
-- as ids; indices are numbered from 2 in each table; comments are the MS_Description properties.
-- PostgreSQL has no synonyms, so that view is empty. Needs common.sql.
drop schema if exists sys cascade;
create schema sys;
set search_path = sys, pg_catalog;

create function db_id() returns integer language sql stable as $$
  select oid::integer from pg_database where datname = current_database()
$$;

create function db_name() returns varchar language sql stable as $$ select current_database()::varchar $$;

create function schema_id() returns integer language sql stable as $$
  select oid::integer from pg_namespace where nspname = current_schema()
$$;

create function schema_name() returns varchar language sql stable as $$ select current_schema()::varchar $$;

create function type_name(id integer) returns varchar language sql stable as $$
  select typname::varchar from pg_type where oid = id::oid
$$;

-- Part n of a dotted name, counted from the right, without its brackets.
create function parsename(name varchar, n integer) returns varchar language sql immutable as $$
  select nullif(btrim((string_to_array(name, '.'))[cardinality(string_to_array(name, '.')) + 1 - n], '[]'), '')
$$;

create view databases as
  select d.oid::integer as database_id, d.datname::varchar as name, d.datcollate::varchar as collation_name
  from pg_database d;

create view schemas as
  select n.oid::integer as schema_id, n.nspname::varchar as name
  from pg_namespace n
  where n.nspname not like 'pg\_%' and n.nspname not in ('information_schema', 'standin');

create view objects as
  select c.oid::integer as object_id, c.relname::varchar as name, c.relnamespace::integer as schema_id,
         case when c.relkind = 'v' then 'V' else 'U' end::varchar as type,
         standin.ddl_time(c.oid, false) as create_date, standin.ddl_time(c.oid, true) as modify_date, false as is_ms_shipped
  from pg_class c
  where c.relkind in ('r', 'p', 'v')
  union all
  select p.oid::integer, p.proname::varchar, p.pronamespace::integer,
         case when p.prokind = 'p' then 'P' when p.proretset then 'TF' else 'FN' end,
         standin.ddl_time(p.oid, false), standin.ddl_time(p.oid, true), false
  from pg_proc p
  where p.prokind in ('f', 'p');

create view columns as
  select a.attrelid::integer as object_id, a.attnum::integer as column_id, a.attname::varchar as name,
         a.atttypid::integer as user_type_id,
         case when information_schema._pg_char_max_length(a.atttypid, a.atttypmod) is not null
              then information_schema._pg_char_max_length(a.atttypid, a.atttypmod)
              when t.typlen < 0 and t.typcategory = 'S' then -1 else t.typlen end as max_length,
         case when a.atttypid = 'numeric'::regtype and a.atttypmod >= 0 then information_schema._pg_numeric_precision(a.atttypid, a.atttypmod) else 0 end as precision,
         case when a.atttypid = 'numeric'::regtype and a.atttypmod >= 0 then information_schema._pg_numeric_scale(a.atttypid, a.atttypmod) else 0 end as scale,
         l.collname::varchar as collation_name, not a.attnotnull as is_nullable, a.attgenerated <> '' as is_computed,
         a.attidentity <> '' as is_identity
  from pg_attribute a
       join pg_class c on c.oid = a.attrelid
       join pg_type t on t.oid = a.atttypid
       left join pg_collation l on l.oid = a.attcollation
  where c.relkind in ('r', 'p', 'v') and a.attnum > 0 and not a.attisdropped;

create view identity_columns as
  select d.refobjid::integer as object_id, d.refobjsubid as column_id, s.seqstart as seed_value, s.seqincrement as increment_value,
         pg_sequence_last_value(s.seqrelid) as last_value
  from pg_depend d join pg_sequence s on s.seqrelid = d.objid
  where d.classid = 'pg_class'::regclass and d.refclassid = 'pg_class'::regclass and d.deptype = 'i';

create view default_constraints as
  select d.oid::integer as object_id, d.adrelid::integer as parent_object_id, d.adnum::integer as parent_column_id,
         '(' || pg_get_expr(d.adbin, d.adrelid) || ')' as definition
  from pg_attrdef d;

-- The number of each index within its table.
create view index_ids as
  select i.indexrelid, i.indrelid, (1 + row_number() over (partition by i.indrelid order by i.indexrelid))::integer as index_id
  from pg_index i;

create view indexes as
  select i.indrelid::integer as object_id, n.index_id, x.relname::varchar as name, case when i.indisclustered then 1 else 2 end as type,
         i.indisunique as is_unique, not i.indisvalid as is_disabled, i.indisprimary as is_primary_key
  from pg_index i join index_ids n on n.indexrelid = i.indexrelid join pg_class x on x.oid = i.indexrelid;

create view index_columns as
  select i.indrelid::integer as object_id, n.index_id, k.pos::integer as index_column_id, k.attnum::integer as column_id,
         case when k.pos <= i.indnkeyatts then k.pos::integer else 0 end as key_ordinal,
         (i.indoption[k.pos - 1] & 1) = 1 as is_descending_key
  from pg_index i
       join index_ids n on n.indexrelid = i.indexrelid
       cross join unnest(i.indkey::int2[]) with ordinality as k(attnum, pos)
  where k.attnum > 0;

create view key_constraints as
  select k.oid::integer as object_id, k.conname::varchar as name, k.connamespace::integer as schema_id,
         k.conrelid::integer as parent_object_id, case when k.contype = 'p' then 'PK' else 'UQ' end::varchar as type,
         n.index_id as unique_index_id, false as is_system_named,
         standin.ddl_time(k.conrelid, false) as create_date, standin.ddl_time(k.conrelid, true) as modify_date
  from pg_constraint k left join index_ids n on n.indexrelid = k.conindid
  where k.contype in ('p', 'u');

create view check_constraints as
  select k.oid::integer as object_id, k.conname::varchar as name, k.connamespace::integer as schema_id,
         k.conrelid::integer as parent_object_id,
         case when array_length(k.conkey, 1) = 1 then k.conkey[1]::integer else 0 end as parent_column_id,
         pg_get_expr(k.conbin, k.conrelid) as definition, false as is_system_named,
         standin.ddl_time(k.conrelid, false) as create_date, standin.ddl_time(k.conrelid, true) as modify_date
  from pg_constraint k
  where k.contype = 'c';

-- Actions: 0 no action, 1 cascade, 2 set null, 3 set default.
create view foreign_keys as
  select k.oid::integer as object_id, k.conname::varchar as name, k.connamespace::integer as schema_id,
         k.conrelid::integer as parent_object_id, k.confrelid::integer as referenced_object_id, n.index_id as key_index_id,
         false as is_disabled, false as is_system_named,
         case k.confdeltype when 'c' then 1 when 'n' then 2 when 'd' then 3 else 0 end as delete_referential_action,
         case k.confupdtype when 'c' then 1 when 'n' then 2 when 'd' then 3 else 0 end as update_referential_action,
         standin.ddl_time(k.conrelid, false) as create_date, standin.ddl_time(k.conrelid, true) as modify_date
  from pg_constraint k left join index_ids n on n.indexrelid = k.conindid
  where k.contype = 'f';

create view foreign_key_columns as
  select k.oid::integer as constraint_object_id, x.pos::integer as constraint_column_id,
         k.conrelid::integer as parent_object_id, x.attnum::integer as parent_column_id,
         k.confrelid::integer as referenced_object_id, x.refnum::integer as referenced_column_id
  from pg_constraint k cross join unnest(k.conkey, k.confkey) with ordinality as x(attnum, refnum, pos)
  where k.contype = 'f';

-- The parameters of routines, and number 0 (nameless) the value a function returns.
create view parameters as
  select p.oid::integer as object_id, x.pos::integer as parameter_id, coalesce(x.name, '')::varchar as name,
         x.typ::integer as user_type_id, -1 as max_length, 0 as precision, 0 as scale,
         x.mode in ('o', 'b', 't') as is_output, false as is_cursor_ref,
         x.pos > p.pronargs - p.pronargdefaults and x.mode is distinct from 'r' as has_default_value
  from pg_proc p
       cross join lateral (
         select a.typ, coalesce(a.mode, 'i') as mode, a.name, a.pos
         from unnest(coalesce(p.proallargtypes, p.proargtypes::oid[]), p.proargmodes, p.proargnames) with ordinality as a(typ, mode, name, pos)
         where a.typ is not null and coalesce(a.mode, 'i') <> 'v'
         union all
         select p.prorettype, 'r', null, 0
         where p.prokind = 'f' and p.prorettype <> 'void'::regtype and not p.proretset) x
  where p.prokind in ('f', 'p');

create view synonyms as
  select 0 as object_id, null::varchar as name, 0 as schema_id, null::varchar as base_object_name,
         null::timestamp as create_date, null::timestamp as modify_date
  where false;

create view extended_properties as
  select 1 as class, d.objoid::integer as major_id, d.objsubid as minor_id, 'MS_Description'::varchar as name, d.description as value
  from pg_description d
  where d.classoid in ('pg_class'::regclass, 'pg_proc'::regclass);

create view sql_modules as
  select c.oid::integer as object_id, 'CREATE VIEW ' || quote_ident(c.relname) || ' AS' || chr(10) || pg_get_viewdef(c.oid) as definition
  from pg_class c
  where c.relkind = 'v'
  union all
  select p.oid::integer, pg_get_functiondef(p.oid)
  from pg_proc p
  where p.prokind in ('f', 'p');
