<?php
// Stub backend (stand-in for the app's admin server): registers a mobile (or finds the user who holds it) and answers a new 4-digit OTP.
require 'db.php';

$mobile = param('mobile');
if (!valid_mobile($mobile)) {
    answer(['responce' => 'Please enter a valid 10 digit mobile number', 'id' => '']);
}
$users = table('users');
$i = find($users, 'mobile', $mobile);
if ($i === null) {
    $users[] = ['id' => next_id($users), 'name' => param('name'), 'mobile' => $mobile, 'email' => param('email'),
        'city' => '', 'address' => '', 'image' => '', 'tkn' => '', 'otp' => ''];
    $i = count($users) - 1;
}
$users[$i]['otp'] = (string) random_int(1000, 9999);
store('users', $users);
answer(['responce' => $users[$i]['otp'], 'id' => $users[$i]['id']]);
