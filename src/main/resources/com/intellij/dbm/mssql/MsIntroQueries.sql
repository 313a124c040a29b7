-- The introspection queries of MsIntrospector (through MsIntroQueries), one a "---- Name" section.
-- #CAT stands for the catalog views of the database at hand ([name].sys); the parameter is the
-- schema's id.

---- QueryCurrentSessionInfo
select db_id() as db_id, db_name() as db_name, schema_id() as schema_id, schema_name() as schema_name,
       (select d.collation_name from sys.databases d where d.name = db_name()) as collation_name

---- ListDatabaseNames
select name from sys.databases order by name

---- ListSchemaNames
select name from sys.schemas order by name

---- RetrieveSchemas
select s.schema_id, s.name from #CAT.schemas s order by s.schema_id

---- ListExistentObjects
select o.object_id from #CAT.objects o where o.schema_id = ?

---- RetrieveObjects
select o.object_id, o.name, o.type, o.create_date, o.modify_date, o.is_ms_shipped
from #CAT.objects o
where o.schema_id = ? and o.modify_date >= ? and o.type in ('U', 'V', 'P', 'FN', 'IF', 'TF', 'SN')
order by o.object_id

---- RetrieveColumns
select c.object_id, c.column_id as column_position, c.name, type_name(c.user_type_id) as type_name,
       c.max_length, c.precision, c.scale, c.collation_name, c.is_nullable, c.is_computed,
       i.seed_value as identity_seed_value, i.increment_value as identity_increment_value, i.last_value as identity_last_value,
       d.definition as default_expression
from #CAT.columns c
     join #CAT.objects o on o.object_id = c.object_id
     left join #CAT.identity_columns i on i.object_id = c.object_id and i.column_id = c.column_id
     left join #CAT.default_constraints d on d.parent_object_id = c.object_id and d.parent_column_id = c.column_id
where o.schema_id = ? and o.type in ('U', 'V')
order by c.object_id, c.column_id

---- RetrieveIndices
select i.object_id as table_id, i.index_id as position, i.name, i.type, i.is_unique, i.is_disabled
from #CAT.indexes i
     join #CAT.objects o on o.object_id = i.object_id
where o.schema_id = ? and o.type in ('U', 'V') and i.index_id > 0
order by i.object_id, i.index_id

---- RetrieveIndexColumns
select ic.object_id as table_id, ic.index_id as index_position, c.name, ic.is_descending_key as is_desc
from #CAT.index_columns ic
     join #CAT.objects o on o.object_id = ic.object_id
     join #CAT.columns c on c.object_id = ic.object_id and c.column_id = ic.column_id
where o.schema_id = ? and ic.key_ordinal > 0
order by ic.object_id, ic.index_id, ic.key_ordinal

---- RetrieveKeys
select k.parent_object_id as table_id, k.object_id as key_id, k.unique_index_id as index_position, k.name,
       case when k.type = 'PK' then 1 else 0 end as is_primary, k.is_system_named, k.create_date, k.modify_date
from #CAT.key_constraints k
where k.schema_id = ?
order by k.parent_object_id, k.object_id

---- RetrieveCheckConstraints
select k.parent_object_id as table_id, k.object_id as constraint_id, k.name, k.is_system_named,
       c.name as column_name, k.definition, k.create_date, k.modify_date
from #CAT.check_constraints k
     left join #CAT.columns c on c.object_id = k.parent_object_id and c.column_id = k.parent_column_id
where k.schema_id = ?
order by k.parent_object_id, k.object_id

---- RetrieveForeignKeys
select f.parent_object_id as table_id, f.object_id as constraint_id, f.name, f.is_system_named, f.is_disabled,
       f.referenced_object_id, f.key_index_id, f.update_referential_action, f.delete_referential_action,
       f.create_date, f.modify_date
from #CAT.foreign_keys f
where f.schema_id = ?
order by f.parent_object_id, f.object_id

---- RetrieveForeignKeyColumns
select fc.constraint_object_id as constraint_id, c.name as domestic_column_name, r.name as reference_column_name
from #CAT.foreign_key_columns fc
     join #CAT.foreign_keys f on f.object_id = fc.constraint_object_id
     join #CAT.columns c on c.object_id = fc.parent_object_id and c.column_id = fc.parent_column_id
     join #CAT.columns r on r.object_id = fc.referenced_object_id and r.column_id = fc.referenced_column_id
where f.schema_id = ?
order by fc.constraint_object_id, fc.constraint_column_id

---- RetrieveArguments
select p.object_id, p.name, type_name(p.user_type_id) as type_name, p.max_length, p.precision, p.scale,
       p.is_output, p.is_cursor_ref, p.has_default_value
from #CAT.parameters p
     join #CAT.objects o on o.object_id = p.object_id
where o.schema_id = ?
order by p.object_id, p.parameter_id

---- RetrieveSynonyms
select s.object_id, s.name, s.create_date, s.modify_date,
       parsename(s.base_object_name, 3) as origin_db_name, parsename(s.base_object_name, 2) as origin_schema_name,
       parsename(s.base_object_name, 1) as origin_object_name, s.base_object_name
from #CAT.synonyms s
where s.schema_id = ?
order by s.object_id

---- RetrieveDescriptions
select e.major_id as object_id, e.minor_id as item_position, e.value as description
from #CAT.extended_properties e
     join #CAT.objects o on o.object_id = e.major_id
where e.class = 1 and e.name = 'MS_Description' and o.schema_id = ?

---- RetrieveSources
select m.object_id, m.definition
from #CAT.sql_modules m
     join #CAT.objects o on o.object_id = m.object_id
where o.schema_id = ?
