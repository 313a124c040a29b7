-- The MariaDB example of the data sources job: database ds_demo with two tables joined by a
-- foreign key, an index and a function. Drops the database first.
drop database if exists ds_demo;
create database ds_demo;
use ds_demo;

create table customer (
  id int not null primary key,
  name varchar(100) not null,
  city varchar(50)
) comment 'Who buys';

create table orders (
  id int not null primary key,
  customer_id int not null,
  amount decimal(10,2) not null default 0,
  note text,
  constraint orders_customer_fk foreign key (customer_id) references customer (id) on delete cascade
);

create index orders_amount_idx on orders (amount);

create function order_total(p_customer int) returns decimal(12,2) reads sql data
  return (select coalesce(sum(amount), 0) from orders where customer_id = p_customer);

insert into customer values (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Bea_100%', 'Oslo');
insert into orders values (10, 1, 25.50, 'first'), (11, 1, 4.50, null), (12, 2, 100.00, 'big');
