<?php
require 'db.php';

// The cinemas that show one movie, with their screen times.
$shows = where(table('shows'), 'moviename', param('name'));
answer($shows ? ['response' => 'Success', 'data' => $shows] : ['response' => 'No Cinema Found']);
