<?php
// Stub backend (stand-in for the app's admin server): all categories, and the listing names for the search suggestions.
require 'db.php';

$names = array_map(function ($listing) {
    return ['name' => $listing['name']];
}, table('listings'));
answer(['data' => columns(table('categories'), ['id', 'categories', 'image_url', 'contain']), 'data1' => $names]);
