-- A query on the customer table, for the rename job: renaming the table renames it here too.
select c.name, c.city from customer c where c.id = 1;
select count(*) from customer;
