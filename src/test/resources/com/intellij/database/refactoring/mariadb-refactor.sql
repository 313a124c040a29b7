-- The MariaDB example of the rename, delete, explain and script jobs: database refactor_test with
-- a table of customers, orders referring to it and a table of cities. Drops the database first.
drop database if exists refactor_test;
create database refactor_test;
use refactor_test;

create table customer (
  id int not null primary key,
  name varchar(100) not null,
  city varchar(50)
);

create table orders (
  id int not null primary key,
  customer_id int not null,
  amount decimal(10,2) not null default 0,
  constraint orders_customer_fk foreign key (customer_id) references customer (id)
);

create table city (
  name varchar(50) not null primary key
);

insert into customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome');
insert into orders values (10, 1, 25.50), (11, 2, 4.50);
insert into city values ('Oslo'), ('Rome');
