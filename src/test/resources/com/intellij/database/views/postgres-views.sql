-- The PostgreSQL example of the database view jobs: schema views_test of intro_demo with customers,
-- their orders and the items of the orders (three tables joined by two foreign keys; an order's items
-- go with it), a view of the orders with their customers, and the prices of two years, which differ in
-- one row (a product new in 2016) and one cell (the price of pears). Drops the schema first.
drop schema if exists views_test cascade;
create schema views_test;

create table views_test.customer (
  id integer primary key,
  name varchar(100) not null,
  city varchar(50)
);

create table views_test.orders (
  id integer primary key,
  customer_id integer not null references views_test.customer (id),
  amount numeric(10, 2) not null default 0
);

create table views_test.order_item (
  id serial primary key,
  order_id integer not null references views_test.orders (id) on delete cascade,
  product varchar(50) not null,
  quantity integer not null
);

create view views_test.customer_orders as
  select c.name, c.city, o.id as order_id, o.amount
  from views_test.customer c join views_test.orders o on o.customer_id = c.id;

create table views_test.price_2015 (
  id integer primary key,
  product varchar(50) not null,
  price numeric(6, 2) not null
);

create table views_test.price_2016 (
  id integer primary key,
  product varchar(50) not null,
  price numeric(6, 2) not null
);

insert into views_test.customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Cid', 'Lima');
insert into views_test.orders values (10, 1, 25.50), (11, 1, 4.50), (12, 2, 100.00);
insert into views_test.order_item (order_id, product, quantity) values (10, 'apple', 3), (10, 'pear', 2), (12, 'plum', 40);
insert into views_test.price_2015 values (1, 'apple', 1.20), (2, 'pear', 2.10), (3, 'plum', 0.80), (4, 'kiwi', 0.50);
insert into views_test.price_2016 values (1, 'apple', 1.20), (2, 'pear', 2.40), (3, 'plum', 0.80), (4, 'kiwi', 0.50), (5, 'fig', 3.00);
