-- A table of a DDL file, not yet in the database: the table job's Modify on it makes it there.
create table tables_test.item (
  id integer not null primary key,
  label varchar(30) not null default 'none',
  customer_id integer references tables_test.customer (id) on delete cascade,
  parent_id integer,
  unique (label),
  foreign key (parent_id) references tables_test.item (id)
);
