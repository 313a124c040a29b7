-- Stand-in Oracle server (see standin.StandInDriver): the part of the Oracle dictionary that
-- OraIntroQueries.sql reads, as views over PostgreSQL's catalog, in the schema standin_oracle that the
-- driver puts on the search path. A PostgreSQL schema is an Oracle user; tables, views, sequences,
-- functions and procedures, composite types (object types) and domains over arrays (collection
-- types) are its objects; object ids are oids. PostgreSQL has no packages, synonyms or stored
-- compile errors, so those views are empty. Needs common.sql.
drop schema if exists standin_oracle cascade;
create schema standin_oracle;
set search_path = standin_oracle, pg_catalog;

create view dual as
  select 'X'::varchar as dummy, date_trunc('second', clock_timestamp())::timestamp as sysdate;

create view product_component_version as
  select 'Oracle Database (PostgreSQL stand-in)'::varchar as product,
         split_part(current_setting('server_version'), ' ', 1) as version,
         'Production'::varchar as status;

create function sys_context(namespace text, parameter text) returns text language sql stable as $$
  select case upper(parameter)
           when 'CURRENT_SCHEMA' then current_schema()::text
           when 'SESSION_USER' then session_user::text
           when 'CURRENT_USER' then current_user::text
           when 'DB_NAME' then current_database()::text
         end
$$;

-- Schemas of users' objects.
create view users as
  select n.oid, n.nspname::varchar as name
  from pg_namespace n
  where n.nspname not like 'pg\_%' and n.nspname not in ('information_schema', 'standin', 'standin_oracle');

create view all_users as
  select u.name as username, u.oid::bigint as user_id, standin.ddl_time(u.oid, false) as created
  from users u;

-- Every object with its kind, the oid of its table for triggers and indices.
create view objects as
  select c.oid, c.relnamespace as nsp, c.relname::varchar as name,
         case c.relkind when 'r' then 'TABLE' when 'p' then 'TABLE' when 'v' then 'VIEW' when 'm' then 'MATERIALIZED VIEW'
                        when 'S' then 'SEQUENCE' when 'i' then 'INDEX' when 'I' then 'INDEX' end as type
  from pg_class c
  where c.relkind in ('r', 'p', 'v', 'm', 'S', 'i', 'I')
  union all
  select p.oid, p.pronamespace, p.proname::varchar, case p.prokind when 'p' then 'PROCEDURE' else 'FUNCTION' end
  from pg_proc p
  where p.prokind in ('f', 'p')
  union all
  select g.oid, c.relnamespace, g.tgname::varchar, 'TRIGGER'
  from pg_trigger g join pg_class c on c.oid = g.tgrelid
  where not g.tgisinternal
  union all
  select t.oid, t.typnamespace, t.typname::varchar, 'TYPE'
  from pg_type t left join pg_class c on c.oid = t.typrelid
  where c.relkind = 'c' or t.typtype = 'd' and t.typbasetype in (select oid from pg_type where typcategory = 'A');

create view all_objects as
  select u.name as owner, o.name as object_name, o.type::varchar as object_type, o.oid::bigint as object_id,
         standin.ddl_time(o.oid, false) as created, standin.ddl_time(o.oid, true) as last_ddl_time,
         'VALID'::varchar as status
  from objects o join users u on u.oid = o.nsp;

create view all_all_tables as
  select u.name as owner, c.relname::varchar as table_name, null::varchar as iot_type,
         tu.name as table_type_owner, t.typname::varchar as table_type,
         'N'::varchar as secondary, 'NO'::varchar as dropped,
         case when c.relpersistence = 't' then 'Y' else 'N' end as temporary
  from pg_class c
       join users u on u.oid = c.relnamespace
       left join pg_type t on t.oid = c.reloftype
       left join users tu on tu.oid = t.typnamespace
  where c.relkind in ('r', 'p');

create view all_tab_comments as
  select u.name as owner, c.relname::varchar as table_name, obj_description(c.oid, 'pg_class')::varchar as comments
  from pg_class c join users u on u.oid = c.relnamespace
  where c.relkind in ('r', 'p', 'v', 'm');

create view all_views as
  select u.name as owner, c.relname::varchar as view_name, pg_get_viewdef(c.oid) as text,
         case when pg_relation_is_updatable(c.oid, false) = 0 then 'Y' else 'N' end as read_only
  from pg_class c join users u on u.oid = c.relnamespace
  where c.relkind = 'v';

create view all_tab_columns as
  select u.name as owner, c.relname::varchar as table_name, a.attname::varchar as column_name, a.attnum::integer as column_id,
         t.typname::varchar as data_type,
         case when tn.nspname <> 'pg_catalog' then tn.nspname::varchar end as data_type_owner,
         information_schema._pg_char_max_length(a.atttypid, a.atttypmod) as char_length,
         information_schema._pg_char_max_length(a.atttypid, a.atttypmod) as data_length,
         case when t.typname = 'numeric' and a.atttypmod >= 0 then information_schema._pg_numeric_precision(a.atttypid, a.atttypmod) end as data_precision,
         case when t.typname = 'numeric' and a.atttypmod >= 0 then information_schema._pg_numeric_scale(a.atttypid, a.atttypmod) end as data_scale,
         case when information_schema._pg_char_max_length(a.atttypid, a.atttypmod) is not null then 'C' end as char_used,
         case when a.attnotnull then 'N' else 'Y' end as nullable,
         pg_get_expr(d.adbin, d.adrelid) as data_default
  from pg_attribute a
       join pg_class c on c.oid = a.attrelid
       join users u on u.oid = c.relnamespace
       join pg_type t on t.oid = a.atttypid
       join pg_namespace tn on tn.oid = t.typnamespace
       left join pg_attrdef d on d.adrelid = a.attrelid and d.adnum = a.attnum
  where c.relkind in ('r', 'p', 'v', 'm') and a.attnum > 0 and not a.attisdropped;

create view all_col_comments as
  select u.name as owner, c.relname::varchar as table_name, a.attname::varchar as column_name,
         col_description(c.oid, a.attnum)::varchar as comments
  from pg_attribute a join pg_class c on c.oid = a.attrelid join users u on u.oid = c.relnamespace
  where c.relkind in ('r', 'p', 'v', 'm') and a.attnum > 0 and not a.attisdropped;

create view all_indexes as
  select u.name as owner, x.relname::varchar as index_name,
         case when i.indexprs is null then 'NORMAL' else 'FUNCTION-BASED NORMAL' end as index_type,
         u.name as table_owner, c.relname::varchar as table_name,
         case when i.indisunique then 'UNIQUE' else 'NONUNIQUE' end as uniqueness,
         coalesce(s.spcname, 'pg_default')::varchar as tablespace_name, 'N'::varchar as generated
  from pg_index i
       join pg_class x on x.oid = i.indexrelid
       join pg_class c on c.oid = i.indrelid
       join users u on u.oid = c.relnamespace
       left join pg_tablespace s on s.oid = x.reltablespace;

-- Key k of an index: the column (or expression, whose column is named SYS_NCnnnnn$) and its order.
create view index_keys as
  select i.indexrelid, i.indrelid, k.pos, k.attnum, (i.indoption[k.pos - 1] & 1) = 1 as descending
  from pg_index i, unnest(i.indkey::int2[]) with ordinality as k(attnum, pos)
  where k.pos <= i.indnkeyatts;

create view all_ind_columns as
  select u.name as index_owner, x.relname::varchar as index_name, u.name as table_owner, c.relname::varchar as table_name,
         coalesce(a.attname, 'SYS_NC' || lpad(k.pos::text, 5, '0') || '$')::varchar as column_name,
         k.pos::integer as column_position,
         case when k.descending then 'DESC' else 'ASC' end as descend
  from index_keys k
       join pg_class x on x.oid = k.indexrelid
       join pg_class c on c.oid = k.indrelid
       join users u on u.oid = c.relnamespace
       left join pg_attribute a on a.attrelid = k.indrelid and a.attnum = k.attnum and k.attnum > 0;

create view all_ind_expressions as
  select u.name as index_owner, x.relname::varchar as index_name, k.pos::integer as column_position,
         pg_get_indexdef(k.indexrelid, k.pos::integer, true) as column_expression
  from index_keys k join pg_class x on x.oid = k.indexrelid join users u on u.oid = x.relnamespace
  where k.attnum = 0;

create view all_constraints as
  select u.name as owner, k.conname::varchar as constraint_name,
         case k.contype when 'p' then 'P' when 'u' then 'U' when 'f' then 'R' else 'C' end as constraint_type,
         c.relname::varchar as table_name,
         case when k.contype = 'c' then pg_get_expr(k.conbin, k.conrelid) end as search_condition,
         ru.name as r_owner, r.conname::varchar as r_constraint_name,
         case k.confdeltype when 'c' then 'CASCADE' when 'n' then 'SET NULL' else 'NO ACTION' end as delete_rule,
         case when k.condeferrable then 'DEFERRABLE' else 'NOT DEFERRABLE' end as deferrable,
         case when k.condeferred then 'DEFERRED' else 'IMMEDIATE' end as deferred,
         'USER NAME'::varchar as generated,
         case when k.contype in ('p', 'u') then u.name end as index_owner,
         case when k.contype in ('p', 'u') then x.relname::varchar end as index_name,
         standin.ddl_time(c.oid, true) as last_change
  from pg_constraint k
       join pg_class c on c.oid = k.conrelid
       join users u on u.oid = c.relnamespace
       left join pg_class x on x.oid = k.conindid
       left join pg_constraint r on k.contype = 'f' and r.conrelid = k.confrelid and r.conindid = k.conindid and r.contype in ('p', 'u')
       left join users ru on ru.oid = r.connamespace
  where k.contype in ('p', 'u', 'f', 'c');

create view all_cons_columns as
  select u.name as owner, k.conname::varchar as constraint_name, c.relname::varchar as table_name,
         a.attname::varchar as column_name, x.pos::integer as position
  from pg_constraint k
       cross join unnest(k.conkey) with ordinality as x(attnum, pos)
       join pg_class c on c.oid = k.conrelid
       join users u on u.oid = c.relnamespace
       join pg_attribute a on a.attrelid = k.conrelid and a.attnum = x.attnum
  where k.contype in ('p', 'u', 'f', 'c');

-- The definition "CREATE TRIGGER name ... EXECUTE FUNCTION f()" split into its description (all
-- before EXECUTE) and its body (the rest).
create view all_triggers as
  select u.name as owner, g.tgname::varchar as trigger_name, u.name as table_owner, c.relname::varchar as table_name,
         case when c.relkind = 'v' then 'VIEW' else 'TABLE' end as base_object_type,
         (case when g.tgtype & 2 <> 0 then 'BEFORE' when g.tgtype & 64 <> 0 then 'INSTEAD OF' else 'AFTER' end ||
          case when g.tgtype & 1 <> 0 then ' EACH ROW' else ' STATEMENT' end)::varchar as trigger_type,
         concat_ws(' OR ', case when g.tgtype & 4 <> 0 then 'INSERT' end, case when g.tgtype & 16 <> 0 then 'UPDATE' end,
                   case when g.tgtype & 8 <> 0 then 'DELETE' end, case when g.tgtype & 32 <> 0 then 'TRUNCATE' end)::varchar as triggering_event,
         null::varchar as referencing_names, null::varchar as when_clause, 'CALL'::varchar as action_type,
         substring(d.def from '^CREATE (?:CONSTRAINT )?TRIGGER (.*) EXECUTE ') as description,
         substring(d.def from ' (EXECUTE .*)$') as trigger_body
  from pg_trigger g
       join pg_class c on c.oid = g.tgrelid
       join users u on u.oid = c.relnamespace
       cross join lateral (select pg_get_triggerdef(g.oid) as def) d
  where not g.tgisinternal;

create view all_procedures as
  select u.name as owner, p.proname::varchar as object_name, null::varchar as procedure_name,
         case p.prokind when 'p' then 'PROCEDURE' else 'FUNCTION' end as object_type, 1 as subprogram_id,
         case when p.provolatile = 'i' then 'YES' else 'NO' end as deterministic
  from pg_proc p join users u on u.oid = p.pronamespace
  where p.prokind in ('f', 'p');

-- The arguments of a routine, and at position 0 the value a function returns.
create view all_arguments as
  select u.name as owner, p.proname::varchar as object_name, null::varchar as package_name, 1 as subprogram_id,
         x.name::varchar as argument_name, x.pos::integer as position, x.pos::integer + 1 as sequence, 0 as data_level,
         case x.mode when 'o' then 'OUT' when 'b' then 'IN/OUT' when 't' then 'OUT' else 'IN' end as in_out,
         t.typname::varchar as data_type,
         case when tn.nspname <> 'pg_catalog' then tn.nspname::varchar end as type_owner,
         case when tn.nspname <> 'pg_catalog' then t.typname::varchar end as type_name
  from pg_proc p
       join users u on u.oid = p.pronamespace
       cross join lateral (
         select a.typ, a.mode, a.name, a.pos
         from unnest(coalesce(p.proallargtypes, p.proargtypes::oid[]), p.proargmodes, p.proargnames) with ordinality as a(typ, mode, name, pos)
         where a.typ is not null and coalesce(a.mode, 'i') <> 'v'
         union all
         select p.prorettype, 'r', null, 0
         where p.prokind = 'f' and p.prorettype <> 'void'::regtype and not p.proretset) x
       join pg_type t on t.oid = x.typ
       join pg_namespace tn on tn.oid = t.typnamespace
  where p.prokind in ('f', 'p');

create view all_synonyms as
  select null::varchar as owner, null::varchar as synonym_name, null::varchar as table_owner,
         null::varchar as table_name, null::varchar as db_link
  where false;

-- What a view depends on: the relations its query reads.
create view all_dependencies as
  select distinct vo.owner, vo.object_name as name, vo.object_type as type,
         ro.owner as referenced_owner, ro.object_name as referenced_name, ro.object_type as referenced_type
  from pg_depend d
       join pg_rewrite w on d.classid = 'pg_rewrite'::regclass and w.oid = d.objid
       join all_objects vo on vo.object_id = w.ev_class
       join all_objects ro on d.refclassid = 'pg_class'::regclass and ro.object_id = d.refobjid
  where d.refobjid <> w.ev_class;

-- The source of a routine, a line a row (each ending with its line feed).
create view all_source as
  select u.name as owner, p.proname::varchar as name,
         case p.prokind when 'p' then 'PROCEDURE' else 'FUNCTION' end as type,
         l.line::integer as line, l.text || chr(10) as text
  from pg_proc p
       join users u on u.oid = p.pronamespace
       cross join lateral unnest(string_to_array(rtrim(pg_get_functiondef(p.oid), chr(10)), chr(10))) with ordinality as l(text, line)
  where p.prokind in ('f', 'p');

create view all_errors as
  select null::varchar as owner, null::varchar as name, null::varchar as type, 0 as sequence,
         0 as line, 0 as position, null::varchar as text
  where false;

create view all_sequences as
  select s.schemaname::varchar as sequence_owner, s.sequencename::varchar as sequence_name,
         s.min_value::numeric as min_value, s.max_value::numeric as max_value, s.increment_by::numeric as increment_by,
         case when s.cycle then 'Y' else 'N' end as cycle_flag, 'N'::varchar as order_flag,
         s.cache_size::numeric as cache_size, coalesce(s.last_value + s.increment_by, s.start_value)::numeric as last_number
  from pg_sequences s;

create view all_types as
  select u.name as owner, t.typname::varchar as type_name,
         case when t.typtype = 'd' then 'COLLECTION' else 'OBJECT' end as typecode,
         null::varchar as supertype_owner, null::varchar as supertype_name
  from objects o join pg_type t on t.oid = o.oid join users u on u.oid = o.nsp
  where o.type = 'TYPE';

create view all_coll_types as
  select u.name as owner, d.typname::varchar as type_name, 'TABLE'::varchar as coll_type, null::integer as upper_bound,
         case when en.nspname <> 'pg_catalog' then en.nspname::varchar end as elem_type_owner, e.typname::varchar as elem_type_name,
         information_schema._pg_char_max_length(e.oid, d.typtypmod) as length,
         case when e.typname = 'numeric' and d.typtypmod >= 0 then information_schema._pg_numeric_precision(e.oid, d.typtypmod) end as precision,
         case when e.typname = 'numeric' and d.typtypmod >= 0 then information_schema._pg_numeric_scale(e.oid, d.typtypmod) end as scale,
         case when information_schema._pg_char_max_length(e.oid, d.typtypmod) is not null then 'C' end as char_used,
         case when d.typnotnull then 'NO' else 'YES' end as nulls_stored
  from pg_type d
       join users u on u.oid = d.typnamespace
       join pg_type a on a.oid = d.typbasetype and a.typcategory = 'A'
       join pg_type e on e.oid = a.typelem
       join pg_namespace en on en.oid = e.typnamespace
  where d.typtype = 'd';

create view all_type_attrs as
  select u.name as owner, t.typname::varchar as type_name, a.attname::varchar as attr_name, a.attnum::integer as attr_no,
         case when tn.nspname <> 'pg_catalog' then tn.nspname::varchar end as attr_type_owner, at.typname::varchar as attr_type_name,
         information_schema._pg_char_max_length(a.atttypid, a.atttypmod) as length,
         case when at.typname = 'numeric' and a.atttypmod >= 0 then information_schema._pg_numeric_precision(a.atttypid, a.atttypmod) end as precision,
         case when at.typname = 'numeric' and a.atttypmod >= 0 then information_schema._pg_numeric_scale(a.atttypid, a.atttypmod) end as scale,
         case when information_schema._pg_char_max_length(a.atttypid, a.atttypmod) is not null then 'C' end as char_used
  from pg_type t
       join pg_class c on c.oid = t.typrelid and c.relkind = 'c'
       join users u on u.oid = t.typnamespace
       join pg_attribute a on a.attrelid = c.oid and a.attnum > 0 and not a.attisdropped
       join pg_type at on at.oid = a.atttypid
       join pg_namespace tn on tn.oid = at.typnamespace;
