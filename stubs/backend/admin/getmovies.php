<?php
require 'db.php';

// One row for each movie that a cinema shows.
$movies = [];
foreach (table('shows') as $show) {
    if (!isset($movies[$show['moviename']])) {
        $movies[$show['moviename']] = $show;
    }
}
answer(['response' => 'Success', 'data' => columns($movies, ['id', 'cinemaname', 'address', 'mobile', 'moviename', 'poster'])]);
