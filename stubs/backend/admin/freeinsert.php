<?php
// Stub backend (stand-in for the app's admin server): a new business listing with its profile and banner images.
require 'db.php';

$fields = ['name', 'categories', 'sub', 'detail', 'mobile', 'email', 'website', 'address', 'city'];
if (param('name') === '' || param('categories') === '' || !valid_mobile(param('mobile'))) {
    answer(['responce' => 'Name, category and a 10 digit mobile are required']);
}
$listings = table('listings');
foreach ($listings as $listing) {
    if (strcasecmp($listing['name'], param('name')) === 0 && $listing['mobile'] === param('mobile')) {
        answer(['responce' => 'Business Already Listed']);
    }
}
$listing = ['id' => next_id($listings), 'user_id' => param('id')];
foreach ($fields as $key) {
    $listing[$key] = param($key);
}
$listing['profile'] = keep('profile', 'business_images', 'profile_' . $listing['id']);
$listing['banner'] = keep('banner', 'business_images', 'banner_' . $listing['id']);
if ($listing['profile'] === null || $listing['banner'] === null) {
    answer(['responce' => 'Profile and banner images are required']);
}
$listings[] = $listing;
store('listings', $listings);
answer(['responce' => 'Business Listed Successfully']);
