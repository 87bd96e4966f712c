<?php
// Stub backend (stand-in for the app's admin server): keeps the device token on the user.
require 'db.php';

$users = table('users');
$i = find($users, 'id', param('id'));
if ($i === null) {
    answer(['responce' => 'User Not Found']);
}
$users[$i]['tkn'] = param('tkn');
store('users', $users);
answer(['responce' => 'Token Updated']);
