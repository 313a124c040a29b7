-- Stand-in servers (see standin.StandInDriver): what the Oracle, Sybase and SQL Server dictionaries
-- share. PostgreSQL keeps no time of an object's creation or last change of definition, so an
-- event trigger notes them in standin.ddl_times as the definitions change (an index or a trigger changes
-- its table too). Objects made before it was there have none.
create schema if not exists standin;

create table if not exists standin.ddl_times (
  objid    oid primary key,
  created  timestamp not null,
  modified timestamp not null
);

create or replace function standin.note_ddl() returns event_trigger language plpgsql as $$
declare
  t timestamp := date_trunc('second', clock_timestamp());
begin
  insert into standin.ddl_times
  select distinct id, t, t
  from pg_event_trigger_ddl_commands() c,
       lateral (select c.objid
                union all select indrelid from pg_index where indexrelid = c.objid
                union all select tgrelid from pg_trigger where oid = c.objid) as x(id)
  where id <> 0
  on conflict (objid) do update set modified = t;
end
$$;

drop event trigger if exists standin_note_ddl;
create event trigger standin_note_ddl on ddl_command_end execute function standin.note_ddl();

-- When the object was made and when its definition changed last (the epoch where unknown).
create or replace function standin.ddl_time(id oid, last boolean) returns timestamp language sql stable as $$
  select coalesce(case when last then max(modified) else max(created) end, timestamp '1970-01-01')
  from standin.ddl_times where objid = id
$$;
