-- The PostgreSQL example of the data sources job: schema ds_demo of intro_demo with two tables
-- joined by a foreign key, an index and a function. Drops the schema first.
drop schema if exists ds_demo cascade;
create schema ds_demo;

create table ds_demo.customer (
  id integer primary key,
  name varchar(100) not null,
  city varchar(50)
);

create table ds_demo.orders (
  id integer primary key,
  customer_id integer not null references ds_demo.customer (id) on delete cascade,
  amount numeric(10, 2) not null default 0,
  note text
);

create index orders_customer_idx on ds_demo.orders (customer_id);

create function ds_demo.order_total(p_customer integer) returns numeric
  language sql as 'select coalesce(sum(amount), 0) from ds_demo.orders where customer_id = p_customer';

insert into ds_demo.customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Bea_100%', 'Oslo');
insert into ds_demo.orders values (10, 1, 25.50, 'first'), (11, 1, 4.50, null), (12, 2, 100.00, 'big');
