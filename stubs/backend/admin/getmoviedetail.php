<?php
// Stub backend (stand-in for the app's admin server): the cinemas that show one movie, with their screen times.
require 'db.php';

$shows = where(table('shows'), 'moviename', param('name'));
answer($shows ? ['response' => 'Success', 'data' => $shows] : ['response' => 'No Cinema Found']);
