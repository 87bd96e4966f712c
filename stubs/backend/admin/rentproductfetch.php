<?php
// Stub backend (stand-in for the app's admin server): everyone's rent products, or one user's.
require 'db.php';

$rows = table('rent');
if (param('id') !== '') {
    $rows = where($rows, 'user_id', param('id'));
}
answer($rows ? ['responce' => 'Success', 'data' => columns($rows, ['id', 'name', 'description', 'price', 'mobile'])]
    : ['responce' => 'No Product Found']);
