<?php
require 'db.php';

// Keeps the device token on the user.
$users = table('users');
$i = find($users, 'id', param('id'));
if ($i === null) {
    answer(['responce' => 'User Not Found']);
}
$users[$i]['tkn'] = param('tkn');
store('users', $users);
answer(['responce' => 'Token Updated']);
