-- A table of a DDL file, not yet in the database: the table job's Modify on it makes it there.
create table tables_test.item (
  id integer not null,
  label varchar(30) not null default 'none'
);
