-- Queries on the customer table, unqualified and qualified, for the rename job: renaming the
-- table renames it here too.
select c.name, c.city from customer c where c.id = 1;
select count(*) from customer;
select name from refactor_test.customer where city = 'Oslo';
