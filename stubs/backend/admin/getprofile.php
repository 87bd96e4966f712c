<?php
// Stub backend (stand-in for the app's admin server): one user's profile.
require 'db.php';

$users = table('users');
$i = find($users, 'id', param('id'));
if ($i === null) {
    answer(['response' => 'No Data Available']);
}
answer(['response' => 'Success', 'data' => columns([$users[$i]], ['name', 'city', 'address', 'mobile', 'email', 'image'])]);
