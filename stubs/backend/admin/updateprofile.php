<?php
require 'db.php';

// Saves the fields, and the photo when one came.
$users = table('users');
$i = find($users, 'id', param('id'));
if ($i === null) {
    answer(['responce' => 'User Not Found']);
}
foreach (['name', 'city', 'address', 'email'] as $key) {
    $users[$i][$key] = param($key);
}
$image = keep('image', 'user_images', 'user_' . $users[$i]['id']);
if ($image !== null) {
    $users[$i]['image'] = $image;
}
store('users', $users);
answer(['responce' => 'Profile Updated Successfully']);
