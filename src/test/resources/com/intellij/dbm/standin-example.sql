-- The example the stand-in Oracle, Sybase and SQL Server servers hold (PostgreSQL, loaded into the
-- current schema): two tables joined by a foreign key, a view, an index, a check, a function and a
-- procedure.
create table customer (
  id integer generated always as identity primary key,
  name varchar(40) not null,
  email varchar(80) unique
);
comment on table customer is 'Who buys';

create table orders (
  id integer generated always as identity primary key,
  customer_id integer not null references customer (id) on delete cascade,
  amount numeric(10,2) not null default 0 check (amount >= 0),
  created timestamp not null default localtimestamp,
  status char(1) default 'N'
);
comment on column orders.status is 'N new, P paid';

create index orders_created_idx on orders (created desc, status);

create view customer_orders as
  select c.name, count(o.id) as orders, sum(o.amount) as total
  from customer c left join orders o on o.customer_id = c.id
  group by c.name;

create function order_total(p_customer integer) returns numeric language sql stable as $$
  select coalesce(sum(amount), 0) from orders where customer_id = p_customer
$$;

create procedure add_customer(p_name varchar, inout p_id integer) language plpgsql as $$
begin
  insert into customer (name) values (p_name) returning id into p_id;
end
$$;
