-- Stand-in Sybase ASE server (see standin.StandInDriver): the system tables of a database that
-- SybaseIntroQueries.sql reads ([database].dbo.sysobjects, ...), as views over PostgreSQL's catalog in
-- the schema dbo. A PostgreSQL schema is an owner (sysusers); tables, views, functions, procedures,
-- triggers, foreign keys (RI) and checks (R) are objects with their oids as ids; the key columns of
-- an index are coded in keys1 as Sybase does (16 bytes a column, its number in bytes 4-5, low byte
-- first). PostgreSQL counts no schema changes, so schemacnt is 0. Needs common.sql.
drop schema if exists dbo cascade;
create schema dbo;
set search_path = dbo, pg_catalog;

create function getdate() returns timestamp language sql volatile as $$ select clock_timestamp()::timestamp $$;

create view sysusers as
  select n.oid::integer as uid, n.nspname::varchar as name
  from pg_namespace n
  where n.nspname not like 'pg\_%' and n.nspname not in ('information_schema', 'standin');

-- The first trigger of the table for the event (4 insert, 8 delete, 16 update), 0 for none.
create function trigger_of(tab oid, event integer) returns integer language sql stable as $$
  select coalesce(min(oid)::integer, 0) from pg_trigger where tgrelid = tab and not tgisinternal and tgtype & event <> 0
$$;

create view sysobjects as
  select c.oid::integer as id, c.relname::varchar as name, c.relnamespace::integer as uid,
         case when c.relkind = 'v' then 'V' else 'U' end::varchar as type, standin.ddl_time(c.oid, false) as crdate, 0 as schemacnt,
         trigger_of(c.oid, 4) as instrig, trigger_of(c.oid, 16) as updtrig, trigger_of(c.oid, 8) as deltrig
  from pg_class c
  where c.relkind in ('r', 'p', 'v')
  union all
  select p.oid::integer, p.proname::varchar, p.pronamespace::integer, case when p.prokind = 'p' then 'P' else 'F' end,
         standin.ddl_time(p.oid, false), 0, 0, 0, 0
  from pg_proc p
  where p.prokind in ('f', 'p')
  union all
  select g.oid::integer, g.tgname::varchar, c.relnamespace::integer, 'TR', standin.ddl_time(g.oid, false), 0, 0, 0, 0
  from pg_trigger g join pg_class c on c.oid = g.tgrelid
  where not g.tgisinternal
  union all
  select k.oid::integer, k.conname::varchar, k.connamespace::integer, case when k.contype = 'f' then 'RI' else 'R' end,
         standin.ddl_time(k.conrelid, false), 0, 0, 0, 0
  from pg_constraint k
  where k.contype in ('f', 'c');

-- A type of variable length takes a length or a precision (PostgreSQL: it has a type modifier).
create view systypes as
  select t.oid::integer as usertype, t.typname::varchar as name, (t.typmodin::oid <> 0) as variable
  from pg_type t;

-- Columns (status 8: nullable, 128: identity) and, under number 1, the parameters of routines
-- (status2 2: output), a function's value as "Return Type".
create view syscolumns as
  select a.attrelid::integer as id, 0 as number, a.attnum as colid, a.attname::varchar as name, a.atttypid::integer as usertype,
         coalesce(information_schema._pg_char_max_length(a.atttypid, a.atttypmod), 0) as length,
         case when a.atttypid = 'numeric'::regtype and a.atttypmod >= 0 then information_schema._pg_numeric_precision(a.atttypid, a.atttypmod) else 0 end as prec,
         case when a.atttypid = 'numeric'::regtype and a.atttypmod >= 0 then information_schema._pg_numeric_scale(a.atttypid, a.atttypmod) else 0 end as scale,
         (case when a.attnotnull then 0 else 8 end) | (case when a.attidentity <> '' then 128 else 0 end) as status,
         0 as status2, coalesce(d.oid::integer, 0) as cdefault
  from pg_attribute a
       join pg_class c on c.oid = a.attrelid
       left join pg_attrdef d on d.adrelid = a.attrelid and d.adnum = a.attnum
  where c.relkind in ('r', 'p', 'v') and a.attnum > 0 and not a.attisdropped
  union all
  select p.oid::integer, 1, x.pos::smallint, x.name::varchar, x.typ::integer, 0, 0, 0, 8,
         case when x.mode in ('o', 'b', 't', 'r') then 2 else 0 end, 0
  from pg_proc p
       cross join lateral (
         select a.typ, a.mode, a.name, a.pos
         from unnest(coalesce(p.proallargtypes, p.proargtypes::oid[]), p.proargmodes, p.proargnames) with ordinality as a(typ, mode, name, pos)
         where a.typ is not null and coalesce(a.mode, 'i') <> 'v'
         union all
         select p.prorettype, 'r', 'Return Type', 0
         where p.prokind = 'f' and p.prorettype <> 'void'::regtype and not p.proretset) x
  where p.prokind in ('f', 'p');

-- Indices numbered from 2 in each table (status 2: unique, 16: clustered, 2048: primary key;
-- status2 2: backs a key).
create view sysindexes as
  select i.indrelid::integer as id,
         (1 + row_number() over (partition by i.indrelid order by i.indexrelid))::smallint as indid,
         x.relname::varchar as name,
         (case when i.indisunique then 2 else 0 end) | (case when i.indisclustered then 16 else 0 end) |
         (case when i.indisprimary then 2048 else 0 end) as status,
         case when exists (select 1 from pg_constraint k where k.conindid = i.indexrelid and k.conrelid = i.indrelid and k.contype in ('p', 'u'))
              then 2 else 0 end as status2,
         (select string_agg('\x00000000'::bytea || set_byte(set_byte('\x0000'::bytea, 0, a.attnum & 255), 1, a.attnum >> 8) ||
                            '\x00000000000000000000'::bytea, ''::bytea order by a.pos)
          from unnest(i.indkey::int2[]) with ordinality as a(attnum, pos)
          where a.pos <= i.indnkeyatts and a.attnum > 0) as keys1,
         null::bytea as keys2
  from pg_index i join pg_class x on x.oid = i.indexrelid;

create view sysreferences as
  select k.oid::integer as constrid, k.conrelid::integer as tableid, k.confrelid::integer as reftabid,
         array_length(k.conkey, 1) as keycnt, s.indid as indexid,
         coalesce(k.conkey[1], 0) as fokey1, coalesce(k.conkey[2], 0) as fokey2, coalesce(k.conkey[3], 0) as fokey3,
         coalesce(k.conkey[4], 0) as fokey4, coalesce(k.conkey[5], 0) as fokey5, coalesce(k.conkey[6], 0) as fokey6,
         coalesce(k.conkey[7], 0) as fokey7, coalesce(k.conkey[8], 0) as fokey8, coalesce(k.conkey[9], 0) as fokey9,
         coalesce(k.conkey[10], 0) as fokey10, coalesce(k.conkey[11], 0) as fokey11, coalesce(k.conkey[12], 0) as fokey12,
         coalesce(k.conkey[13], 0) as fokey13, coalesce(k.conkey[14], 0) as fokey14, coalesce(k.conkey[15], 0) as fokey15,
         coalesce(k.conkey[16], 0) as fokey16
  from pg_constraint k
       left join pg_class x on x.oid = k.conindid
       left join sysindexes s on s.id = k.confrelid::integer and s.name = x.relname
  where k.contype = 'f';

-- Checks (status 128) and foreign keys (64); a check on one column names it.
create view sysconstraints as
  select k.oid::integer as constrid, k.conrelid::integer as tableid,
         case when k.contype = 'c' and array_length(k.conkey, 1) = 1 then k.conkey[1] else 0 end as colid,
         case when k.contype = 'c' then 128 else 64 end as status
  from pg_constraint k
  where k.contype in ('c', 'f');

-- The text of checks and of defaults (whose ids are those of syscolumns.cdefault).
create view syscomments as
  select k.oid::integer as id, 1 as colid, pg_get_constraintdef(k.oid) as text
  from pg_constraint k
  where k.contype = 'c'
  union all
  select d.oid::integer, 1, 'DEFAULT ' || pg_get_expr(d.adbin, d.adrelid)
  from pg_attrdef d;
