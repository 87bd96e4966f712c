<?php
require 'db.php';

// All categories, and the names of the listings for the search suggestions.
$names = array_map(function ($listing) {
    return ['name' => $listing['name']];
}, table('listings'));
answer(['data' => columns(table('categories'), ['id', 'categories', 'image_url', 'contain']), 'data1' => $names]);
