-- The PostgreSQL example of the rename, delete, explain and script jobs: schema refactor_test of
-- intro_demo with a table of customers, orders referring to it and a table of cities. Drops the
-- schema first.
drop schema if exists refactor_test cascade;
create schema refactor_test;

create table refactor_test.customer (
  id integer primary key,
  name varchar(100) not null,
  city varchar(50)
);

create table refactor_test.orders (
  id integer primary key,
  customer_id integer not null references refactor_test.customer (id),
  amount numeric(10, 2) not null default 0
);

create table refactor_test.city (
  name varchar(50) primary key
);

insert into refactor_test.customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome');
insert into refactor_test.orders values (10, 1, 25.50), (11, 2, 4.50);
insert into refactor_test.city values ('Oslo'), ('Rome');
