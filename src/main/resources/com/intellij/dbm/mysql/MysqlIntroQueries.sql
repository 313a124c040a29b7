---- QueryTablesAndViews
select table_name, table_type, table_comment
from information_schema.tables
where table_schema = ?
order by table_name

---- QueryColumns
-- MariaDB gives defaults as SQL (quoted literals, NULL for none); this gives them as MySQL does.
select table_name, column_name, is_nullable, column_type, column_comment,
       case when column_default = 'NULL' then null
            when column_default like '''%''' then replace(substring(column_default, 2, char_length(column_default) - 2), '''''', '''')
            else column_default end as column_default
from information_schema.columns
where table_schema = ?
order by table_name, ordinal_position

---- QueryIndices
select s.table_name, s.index_name, max(s.non_unique) as non_unique,
       group_concat(s.column_name order by s.seq_in_index separator '\n') as column_names
from information_schema.statistics s
where s.table_schema = ?
  and s.index_name not in (select c.constraint_name
                           from information_schema.table_constraints c
                           where c.table_schema = ? and c.table_name = s.table_name
                             and c.constraint_type = 'PRIMARY KEY')
group by s.table_name, s.index_name
order by s.table_name, s.index_name

---- QueryConstraints
select c.table_name, c.constraint_name, c.constraint_type,
       group_concat(k.column_name order by k.ordinal_position separator '\n') as column_names,
       max(k.referenced_table_schema) as referenced_table_schema,
       max(k.referenced_table_name) as referenced_table_name,
       group_concat(k.referenced_column_name order by k.ordinal_position separator '\n') as ref_column_names,
       max(r.delete_rule) as delete_rule
from information_schema.table_constraints c
join information_schema.key_column_usage k
  on k.constraint_schema = c.constraint_schema and k.table_name = c.table_name and k.constraint_name = c.constraint_name
left join information_schema.referential_constraints r
  on r.constraint_schema = c.constraint_schema and r.table_name = c.table_name and r.constraint_name = c.constraint_name
where c.table_schema = ? and k.constraint_schema = ? and k.table_schema = ?
group by c.table_name, c.constraint_name, c.constraint_type
order by c.table_name, c.constraint_name

---- QueryRoutines
select specific_name, routine_type, dtd_identifier, routine_definition, routine_comment
from information_schema.routines
where routine_schema = ?
order by specific_name

---- ParametersTableExists
select table_name
from information_schema.tables
where table_schema = 'information_schema' and table_name = 'PARAMETERS'

---- QueryRoutineParams
select specific_name, parameter_name, parameter_mode, dtd_identifier
from information_schema.parameters
where specific_schema = ? and ordinal_position > 0
order by specific_name, ordinal_position

---- QueryViews
select table_name, view_definition
from information_schema.views
where table_schema = ?

---- QueryTriggers
select event_object_table, trigger_name, action_statement
from information_schema.triggers
where trigger_schema = ?
order by event_object_table, action_order
