<?php
// Stub backend (stand-in for the app's admin server): one row for each movie that a cinema shows.
require 'db.php';

$movies = [];
foreach (table('shows') as $show) {
    if (!isset($movies[$show['moviename']])) {
        $movies[$show['moviename']] = $show;
    }
}
answer(['response' => 'Success', 'data' => columns($movies, ['id', 'cinemaname', 'address', 'mobile', 'moviename', 'poster'])]);
