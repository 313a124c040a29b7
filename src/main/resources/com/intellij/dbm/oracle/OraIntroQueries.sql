-- The introspection queries of OraIntrospector (through OraIntroQueries), one a "---- Name" section.
-- Parameters: the schema name (owner) and the time from which changed objects are read; the
-- dictionary's Y/N flags come back as 1/0. The Fast queries read the base tables of SYS, the
-- others the ALL_ views.

---- RetrieveSessionInfo
select sys_context('USERENV', 'CURRENT_SCHEMA') as current_schema,
       user as current_user,
       sys_context('USERENV', 'DB_NAME') as database_name,
       sysdate as now,
       (select max(version) from product_component_version where product like 'Oracle%') as oracle_version
from dual

---- CheckBaseDictionariesAccess
select 1 from dual where exists (select 1 from sys.obj$)

---- RetrieveAccessibleSchemas
select username from all_users order by username

---- RetrieveSchemaInfo
select u.user_id,
       u.created as created_timestamp,
       (select max(o.last_ddl_time) from all_objects o where o.owner = ?) as modified_timestamp
from all_users u
where u.username = ?

---- RetrievePublicSchemaInfo
select 1 as user_id, min(created) as created_timestamp, max(last_ddl_time) as modified_timestamp
from all_objects
where owner = 'PUBLIC'

---- RetrieveObjectIdentifiersFast
select obj# from sys.obj$ where owner# = ?

---- RetrieveObjectIdentifiersSlow
select object_id from all_objects where owner = ?

---- RetrieveSequences
select s.sequence_name, s.min_value, s.max_value, s.increment_by,
       case when s.cycle_flag = 'Y' then 1 else 0 end as cycle_flag,
       case when s.order_flag = 'Y' then 1 else 0 end as order_flag,
       s.cache_size, s.last_number,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_sequences s
     join all_objects o on o.owner = s.sequence_owner and o.object_name = s.sequence_name and o.object_type = 'SEQUENCE'
where s.sequence_owner = ? and o.last_ddl_time >= ?
order by s.sequence_name

---- RetrieveObjectTypes
select t.type_name, t.supertype_owner as supertype_schema_name, t.supertype_name,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_types t
     join all_objects o on o.owner = t.owner and o.object_name = t.type_name and o.object_type = 'TYPE'
where t.owner = ? and t.typecode = 'OBJECT' and o.last_ddl_time >= ?
order by t.type_name

---- RetrieveCollectionTypes
select t.type_name,
       case when t.coll_type = 'TABLE' then 'T' else 'A' end as collection_kind,
       t.upper_bound,
       t.elem_type_owner as data_type_schema_name, t.elem_type_name as data_type,
       coalesce(t.precision, t.length, -1) as data_size, t.scale as data_scale, t.char_used as data_size_units,
       case when t.nulls_stored = 'NO' then 1 else 0 end as mandatory,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_coll_types t
     join all_objects o on o.owner = t.owner and o.object_name = t.type_name and o.object_type = 'TYPE'
where t.owner = ? and o.last_ddl_time >= ?
order by t.type_name

---- RetrieveObjectTypeAttributes
select a.type_name, a.attr_name, a.attr_type_owner as data_type_schema, a.attr_type_name as data_type,
       coalesce(a.precision, a.length, -1) as data_size, a.scale as data_scale, a.char_used as data_size_units
from all_type_attrs a
     join all_objects o on o.owner = a.owner and o.object_name = a.type_name and o.object_type = 'TYPE'
where a.owner = ? and o.last_ddl_time >= ?
order by a.type_name, a.attr_no

---- RetrieveTables09
select t.table_name, c.comments,
       case when t.iot_type is not null then 'I' else 'H' end as organization_kind,
       t.table_type_owner as row_type_schema_name, t.table_type as row_type_name,
       o.object_id,
       case when t.secondary = 'Y' then 1 else 0 end as surrogate,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_all_tables t
     join all_objects o on o.owner = t.owner and o.object_name = t.table_name and o.object_type = 'TABLE'
     left join all_tab_comments c on c.owner = t.owner and c.table_name = t.table_name
where t.owner = ? and o.last_ddl_time >= ?
order by t.table_name

---- RetrieveTables10
select t.table_name, c.comments,
       case when t.iot_type is not null then 'I' else 'H' end as organization_kind,
       t.table_type_owner as row_type_schema_name, t.table_type as row_type_name,
       o.object_id,
       case when t.secondary = 'Y' then 1 else 0 end as surrogate,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_all_tables t
     join all_objects o on o.owner = t.owner and o.object_name = t.table_name and o.object_type = 'TABLE'
     left join all_tab_comments c on c.owner = t.owner and c.table_name = t.table_name
where t.owner = ? and t.dropped = 'NO' and o.last_ddl_time >= ?
order by t.table_name

---- RetrieveViews10
select v.view_name, c.comments, null as modifiable, o.object_id,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
     left join all_tab_comments c on c.owner = v.owner and c.table_name = v.view_name
where v.owner = ? and o.last_ddl_time >= ?
order by v.view_name

---- RetrieveViews11
select v.view_name, c.comments,
       case when v.read_only = 'Y' then 0 else 1 end as modifiable,
       o.object_id,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
     left join all_tab_comments c on c.owner = v.owner and c.table_name = v.view_name
where v.owner = ? and o.last_ddl_time >= ?
order by v.view_name

---- RetrieveColumns
select o.object_id as table_id, c.column_name,
       c.data_type_owner as data_type_schema_name, c.data_type,
       coalesce(c.data_precision, case when c.char_used = 'C' then c.char_length when c.char_used = 'B' then c.data_length end, -1) as data_size,
       c.data_scale, c.char_used as data_size_units,
       case when c.nullable = 'N' then 1 else 0 end as mandatory,
       c.data_default as default_expression
from all_tab_columns c
     join all_objects o on o.owner = c.owner and o.object_name = c.table_name and o.object_type in ('TABLE', 'VIEW')
where c.owner = ? and o.last_ddl_time >= ?
order by o.object_id, c.column_id

---- RetrieveColumnDefaults
select c.table_name, c.column_name, c.data_default as default_expression
from all_tab_columns c
     join all_objects o on o.owner = c.owner and o.object_name = c.table_name and o.object_type in ('TABLE', 'VIEW')
where c.owner = ? and o.last_ddl_time >= ? and c.data_default is not null

---- RetrieveColumnComments
select c.table_name, c.column_name, c.comments
from all_col_comments c
     join all_objects o on o.owner = c.owner and o.object_name = c.table_name and o.object_type in ('TABLE', 'VIEW')
where c.owner = ? and o.last_ddl_time >= ? and c.comments is not null

---- RetrieveIndices
select i.table_name, i.owner as index_schema_name, i.index_name,
       case when i.uniqueness = 'UNIQUE' then 1 else 0 end as uniqueness,
       case when i.index_type = 'IOT - TOP' then 1 else 0 end as clustering,
       i.tablespace_name, x.object_id,
       case when i.generated = 'Y' then 1 else 0 end as surrogate,
       x.created as created_timestamp, x.last_ddl_time as modified_timestamp
from all_indexes i
     join all_objects t on t.owner = i.table_owner and t.object_name = i.table_name and t.object_type = 'TABLE'
     join all_objects x on x.owner = i.owner and x.object_name = i.index_name and x.object_type = 'INDEX'
where i.table_owner = ? and t.last_ddl_time >= ?
order by i.table_name, i.index_name

---- RetrieveIndicesColumns
select c.table_name, c.index_owner as index_schema_name, c.index_name, c.column_position, c.column_name,
       e.column_expression,
       case when c.descend = 'DESC' then 1 else 0 end as descendant
from all_ind_columns c
     join all_objects t on t.owner = c.table_owner and t.object_name = c.table_name and t.object_type = 'TABLE'
     left join all_ind_expressions e on e.index_owner = c.index_owner and e.index_name = c.index_name
                                    and e.column_position = c.column_position
where c.table_owner = ? and t.last_ddl_time >= ?
order by c.table_name, c.index_name, c.column_position

---- RetrieveKeys
select c.table_name, c.constraint_name,
       case when c.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       case when c.constraint_type = 'P' then 1 else 0 end as is_pk,
       case when c.deferrable = 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case when c.deferred = 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       c.index_owner as index_schema_name, c.index_name, c.last_change as modified_timestamp
from all_constraints c
     join all_objects t on t.owner = c.owner and t.object_name = c.table_name and t.object_type = 'TABLE'
where c.owner = ? and c.constraint_type in ('P', 'U') and t.last_ddl_time >= ?
order by c.table_name, c.constraint_name

---- RetrieveForeignKeys
select c.table_name, c.constraint_name,
       case when c.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       c.r_owner as ref_schema_name, c.r_constraint_name as ref_key_name,
       case when c.delete_rule = 'CASCADE' then 1 else 0 end as cascade_delete,
       case when c.deferrable = 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case when c.deferred = 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       c.last_change as modified_timestamp
from all_constraints c
     join all_objects t on t.owner = c.owner and t.object_name = c.table_name and t.object_type = 'TABLE'
where c.owner = ? and c.constraint_type = 'R' and t.last_ddl_time >= ?
order by c.table_name, c.constraint_name

---- RetrieveChecks
select c.table_name, c.constraint_name,
       case when c.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       c.search_condition as predicate,
       case when c.deferrable = 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case when c.deferred = 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       c.last_change as modified_timestamp
from all_constraints c
     join all_objects t on t.owner = c.owner and t.object_name = c.table_name and t.object_type = 'TABLE'
where c.owner = ? and c.constraint_type = 'C' and t.last_ddl_time >= ?
order by c.table_name, c.constraint_name

---- RetrieveConstraintColumns
select c.table_name, c.constraint_name, c.position as column_position, c.column_name
from all_cons_columns c
     join all_objects t on t.owner = c.owner and t.object_name = c.table_name and t.object_type = 'TABLE'
where c.owner = ? and t.last_ddl_time >= ?
order by c.table_name, c.constraint_name, c.position

---- RetrieveTriggers
select g.table_name, g.trigger_name, g.trigger_type as turn, g.triggering_event as event,
       g.referencing_names, g.when_clause as condition, g.action_type,
       g.description as trigger_description, g.trigger_body,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_triggers g
     join all_objects o on o.owner = g.owner and o.object_name = g.trigger_name and o.object_type = 'TRIGGER'
where g.table_owner = ? and g.base_object_type in ('TABLE', 'VIEW') and o.last_ddl_time >= ?
order by g.table_name, g.trigger_name

---- RetrievePackages
select o.object_name as package_name,
       case when o.object_type = 'PACKAGE BODY' then 1 else 0 end as is_body,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_objects o
where o.owner = ? and o.object_type in ('PACKAGE', 'PACKAGE BODY') and o.last_ddl_time >= ?
order by o.object_name, o.object_type

---- RetrieveInnerRoutines10
select 'Z' as module_kind, p.object_name as module_name, p.procedure_name as routine_name,
       case when p.deterministic = 'YES' then 1 else 0 end as is_deterministic
from all_procedures p
     join all_objects o on o.owner = p.owner and o.object_name = p.object_name and o.object_type in ('PACKAGE', 'TYPE')
where p.owner = ? and p.procedure_name is not null and o.last_ddl_time >= ?
order by p.object_name, p.procedure_name

---- RetrieveInnerRoutines11
select case when p.object_type = 'TYPE' then 'T' else 'P' end as module_kind,
       p.object_name as module_name, p.procedure_name as routine_name,
       case when p.deterministic = 'YES' then 1 else 0 end as is_deterministic
from all_procedures p
     join all_objects o on o.owner = p.owner and o.object_name = p.object_name and o.object_type = p.object_type
where p.owner = ? and p.object_type in ('PACKAGE', 'TYPE') and p.procedure_name is not null and o.last_ddl_time >= ?
order by p.object_name, p.subprogram_id

---- RetrieveInnerRoutineArguments10
select a.package_name, a.object_name as routine_name, a.argument_name as arg_name,
       case when a.position = 0 then 'R' when a.in_out = 'IN' then 'I' when a.in_out = 'OUT' then 'O' else 'B' end as arg_direction,
       a.type_owner as data_type_schema_name, coalesce(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.package_name and o.object_type in ('PACKAGE', 'TYPE')
where a.owner = ? and a.data_level = 0 and o.last_ddl_time >= ?
order by a.package_name, a.object_name, a.sequence

---- RetrieveInnerRoutineArguments11
select a.package_name, a.object_name as routine_name, a.argument_name as arg_name,
       case when a.position = 0 then 'R' when a.in_out = 'IN' then 'I' when a.in_out = 'OUT' then 'O' else 'B' end as arg_direction,
       a.type_owner as data_type_schema_name, coalesce(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.package_name and o.object_type in ('PACKAGE', 'TYPE')
where a.owner = ? and a.data_level = 0 and o.last_ddl_time >= ?
order by a.package_name, a.subprogram_id, a.sequence

---- RetrieveSingleRoutines
select o.object_name as name, substr(o.object_type, 1, 1) as kind,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.object_id,
       case when p.deterministic = 'YES' then 1 else 0 end as is_deterministic,
       o.created as created_timestamp, o.last_ddl_time as modified_timestamp
from all_objects o
     left join all_procedures p on p.owner = o.owner and p.object_name = o.object_name and p.procedure_name is null
where o.owner = ? and o.object_type in ('FUNCTION', 'PROCEDURE') and o.last_ddl_time >= ?
order by o.object_name

---- RetrieveSingleRoutineArguments10
select a.object_name as routine_name, a.argument_name as arg_name,
       case when a.position = 0 then 'R' when a.in_out = 'IN' then 'I' when a.in_out = 'OUT' then 'O' else 'B' end as arg_direction,
       a.type_owner as data_type_schema_name, coalesce(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.object_name and o.object_type in ('FUNCTION', 'PROCEDURE')
where a.owner = ? and a.package_name is null and a.data_level = 0 and o.last_ddl_time >= ?
order by a.object_name, a.sequence

---- RetrieveSingleRoutineArguments11
select a.object_name as routine_name, a.argument_name as arg_name,
       case when a.position = 0 then 'R' when a.in_out = 'IN' then 'I' when a.in_out = 'OUT' then 'O' else 'B' end as arg_direction,
       a.type_owner as data_type_schema_name, coalesce(a.type_name, a.data_type) as data_type
from all_arguments a
     join all_objects o on o.owner = a.owner and o.object_name = a.object_name and o.object_type in ('FUNCTION', 'PROCEDURE')
where a.owner = ? and a.package_name is null and a.data_level = 0 and o.last_ddl_time >= ?
order by a.object_name, a.subprogram_id, a.sequence

---- RetrieveSynonyms
select s.synonym_name, o.object_id, o.created as created_timestamp, o.last_ddl_time as modified_timestamp,
       s.db_link as origin_db_link, s.table_owner as origin_schema_name, s.table_name as origin_object_name
from all_synonyms s
     join all_objects o on o.owner = s.owner and o.object_name = s.synonym_name and o.object_type = 'SYNONYM'
where s.owner = ? and o.last_ddl_time >= ?
order by s.synonym_name

---- RetrieveDependenciesFast
select d.d_obj#, d.p_obj#
from sys.dependency$ d join sys.obj$ o on o.obj# = d.d_obj#
where o.owner# = ? and o.mtime >= ?

---- RetrieveDependenciesSlow
select s.object_id, t.object_id
from all_dependencies d
     join all_objects s on s.owner = d.owner and s.object_name = d.name and s.object_type = d.type
     join all_objects t on t.owner = d.referenced_owner and t.object_name = d.referenced_name and t.object_type = d.referenced_type
where d.owner = ? and s.last_ddl_time >= ?

---- RetrieveViewSources
select v.view_name, v.text
from all_views v
     join all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
where v.owner = ? and o.last_ddl_time >= ?

---- RetrieveSources
select s.type, s.name, s.text
from all_source s
     join all_objects o on o.owner = s.owner and o.object_name = s.name and o.object_type = s.type
where s.owner = ? and o.last_ddl_time >= ?
order by s.type, s.name, s.line

---- RetrieveErrors
select e.name,
       case when e.type in ('PACKAGE', 'PACKAGE BODY') then 'P'
            when e.type in ('TYPE', 'TYPE BODY') then 'T'
            when e.type = 'VIEW' then 'V'
            else 'R' end as type_code,
       case when e.type like '% BODY' then 1 else 0 end as is_body,
       e.line, e.position, e.text as message
from all_errors e
where e.owner = ? and e.type in ('PACKAGE', 'PACKAGE BODY', 'TYPE', 'TYPE BODY', 'VIEW', 'FUNCTION', 'PROCEDURE')
order by e.name, e.type, e.sequence
