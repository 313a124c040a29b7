-- Queries on the customer table, unqualified and qualified, for the rename job: renaming the
-- table or a column renames it here too.
select c.name, c.city from customer c where c.id = 1;
select count(*) from customer;
select name from refactor_test.customer where city = 'Oslo';
select customer.name from customer where customer.id = 2;
