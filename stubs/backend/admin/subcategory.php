<?php
require 'db.php';

$rows = where(table('subcategories'), 'category', param('category'));
answer($rows ? ['responce' => 'Success', 'data' => columns($rows, ['name'])] : ['responce' => 'No Sub Category Found']);
