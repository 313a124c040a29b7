-- The introspection queries of SybaseIntrospector (through SybaseIntroQueries), one a "---- Name"
-- section. #CAT stands for the catalog of the database at hand ([name].dbo); the parameter is the
-- id (uid) of the schema's owner.

---- Now
select getdate()

---- ListDatabaseNames
select name from master.dbo.sysdatabases order by name

---- ListSchemaNames
select u.name from sysusers u where exists (select 1 from sysobjects o where o.uid = u.uid) order by u.name

---- RetrieveSchemas
select u.uid, u.name from #CAT.sysusers u order by u.uid

---- RetrieveMajorNames
select o.id, o.type, o.name, o.schemacnt as state_nr
from #CAT.sysobjects o
where o.uid = ? and o.type in ('F', 'P', 'S', 'U', 'V')
order by o.id

---- RetrieveColumnsAndArguments
select c.id, c.number as procedure_position, c.colid, c.name, t.name as type_name, c.length, t.variable,
       c.prec, c.scale, c.status as bits1, c.status2 as bits2
from #CAT.syscolumns c
     join #CAT.sysobjects o on o.id = c.id
     join #CAT.systypes t on t.usertype = c.usertype
where o.uid = ? and o.type in ('F', 'P', 'S', 'U', 'V')
order by c.id, c.number, c.colid

---- RetrieveDefaults
select c.id, c.colid as position, m.text
from #CAT.syscolumns c
     join #CAT.sysobjects o on o.id = c.id
     join #CAT.syscomments m on m.id = c.cdefault
where o.uid = ? and c.cdefault <> 0
order by c.id, c.colid, m.colid

---- RetrieveIndices
select i.id, i.indid as position, i.name, i.status as bits1, i.status2 as bits2, i.keys1, i.keys2
from #CAT.sysindexes i
     join #CAT.sysobjects o on o.id = i.id
where o.uid = ? and o.type in ('S', 'U') and i.indid between 1 and 250
order by i.id, i.indid

---- RetrieveForeignKeys
select r.constrid as source_constraint_id, r.tableid as source_table_id, r.reftabid as target_table_id,
       r.indexid as target_index_position, r.keycnt as involved_columns_count, c.name as source_constraint_name,
       r.fokey1 as column_position_1, r.fokey2 as column_position_2, r.fokey3 as column_position_3, r.fokey4 as column_position_4
from #CAT.sysreferences r
     join #CAT.sysobjects o on o.id = r.tableid
     join #CAT.sysobjects c on c.id = r.constrid
where o.uid = ?
order by r.tableid, r.constrid

---- RetrieveForeignKeysWideColumnLists
select r.constrid, r.fokey1, r.fokey2, r.fokey3, r.fokey4, r.fokey5, r.fokey6, r.fokey7, r.fokey8,
       r.fokey9, r.fokey10, r.fokey11, r.fokey12, r.fokey13, r.fokey14, r.fokey15, r.fokey16
from #CAT.sysreferences r
     join #CAT.sysobjects o on o.id = r.tableid
where o.uid = ? and r.keycnt > 4

---- RetrieveChecks
select k.tableid as table_id, k.constrid as constraint_id, c.name as constraint_name, m.text as definition,
       k.colid as column_position
from #CAT.sysconstraints k
     join #CAT.sysobjects o on o.id = k.tableid
     join #CAT.sysobjects c on c.id = k.constrid and c.type = 'R'
     join #CAT.syscomments m on m.id = k.constrid
where o.uid = ?
order by k.tableid, k.constrid

---- RetrieveTriggers
select o.id as table_id, t.id as trig_id, t.name as trig_name, 'I' as event_code, 'A' as turn_code
from #CAT.sysobjects o join #CAT.sysobjects t on t.id = o.instrig
where o.uid = ?
union all
select o.id, t.id, t.name, 'U', 'A'
from #CAT.sysobjects o join #CAT.sysobjects t on t.id = o.updtrig
where o.uid = ?
union all
select o.id, t.id, t.name, 'D', 'A'
from #CAT.sysobjects o join #CAT.sysobjects t on t.id = o.deltrig
where o.uid = ?
order by 1, 2
