<?php
// Stub backend (stand-in for the app's admin server): saves the profile's fields, and the photo when one came.
require 'db.php';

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
