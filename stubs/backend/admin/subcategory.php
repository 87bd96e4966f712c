<?php
// Stub backend (stand-in for the app's admin server): the sub-categories of one category.
require 'db.php';

$rows = where(table('subcategories'), 'category', param('category'));
answer($rows ? ['responce' => 'Success', 'data' => columns($rows, ['name'])] : ['responce' => 'No Sub Category Found']);
