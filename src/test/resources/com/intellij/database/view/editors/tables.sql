-- The PostgreSQL example of the table editing job: schema tables_test of intro_demo with two
-- tables, orders not yet joined to customer. Drops the schema first.
drop schema if exists tables_test cascade;
create schema tables_test;

create table tables_test.customer (
  id integer primary key,
  name varchar(100) not null
);

create table tables_test.orders (
  id integer primary key,
  customer_id integer,
  amount numeric(10, 2) not null default 0
);

insert into tables_test.customer values (1, 'Ann'), (2, 'Bob');
insert into tables_test.orders values (10, 1, 25.50), (11, 2, 4.50);
