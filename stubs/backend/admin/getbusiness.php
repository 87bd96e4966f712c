<?php
// Stub backend (stand-in for the app's admin server): the listings of one name, or of a category or sub-category.
require 'db.php';

$name = param('name');
$category = param('category');
$rows = array_filter(table('listings'), function ($listing) use ($name, $category) {
    return ($name !== '' && strcasecmp($listing['name'], $name) === 0)
        || ($category !== '' && ($listing['categories'] === $category || $listing['sub'] === $category));
});
answer($rows ? ['responce' => 'Success', 'data' => columns($rows, ['id', 'name', 'detail', 'mobile', 'email', 'website',
    'address', 'city', 'profile', 'banner'])] : ['responce' => 'No Business Found']);
