-- The example database: two tables joined by a foreign key, a view, an index, a trigger,
-- a procedure and a function. Runs in the current database; drops its objects first.
drop view if exists customer_orders;
drop procedure if exists add_customer;
drop function if exists order_total;
drop table if exists orders;
drop table if exists customer;

create table customer (
  id int not null auto_increment primary key,
  name varchar(100) not null,
  email varchar(255),
  unique key customer_email_uk (email)
) comment 'Who buys';

create table orders (
  id int not null auto_increment primary key,
  customer_id int not null,
  amount decimal(10,2) unsigned not null default 0,
  status enum('new','paid','sent') not null default 'new',
  created timestamp not null default current_timestamp,
  constraint orders_customer_fk foreign key (customer_id) references customer (id) on delete cascade
);

create index orders_created_idx on orders (created, status);

create view customer_orders as
  select c.name, count(o.id) as order_count, sum(o.amount) as total
  from customer c left join orders o on o.customer_id = c.id
  group by c.name;

DELIMITER //
create trigger orders_free_bi before insert on orders for each row
begin
  if new.amount = 0 then set new.status = 'paid'; end if;
end//

create procedure add_customer(in p_name varchar(100), in p_email varchar(255), out p_id int)
begin
  insert into customer (name, email) values (p_name, p_email);
  set p_id = last_insert_id();
end//

create function order_total(p_customer int) returns decimal(12,2) reads sql data
  return (select coalesce(sum(amount), 0) from orders where customer_id = p_customer)//
DELIMITER ;
